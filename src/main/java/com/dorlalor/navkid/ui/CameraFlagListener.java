package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.kr;

class CameraFlagListener implements j.r {
    final NavigationActivity activity;

    CameraFlagListener(NavigationActivity owner) {
        activity = owner;
    }

    /**
     * All three callbacks set busyFlag, without the map-ready check the other listeners use.
     */
    @Override
    public void a(kr tracker) {
        activity.busyFlag.set(true);
    }

    @Override
    public void b(kr tracker) {
        activity.busyFlag.set(true);
    }

    @Override
    public void c(kr tracker) {
        activity.busyFlag.set(true);
    }
}
