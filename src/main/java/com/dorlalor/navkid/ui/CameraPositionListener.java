package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Uj;
import com.obsatro.online.sdk.common.internal.cc;

class CameraPositionListener implements j.q {
    final NavigationActivity activity;

    CameraPositionListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public void a(final Uj event) {
    }

    @Override
    public void b(final Uj event) {
        // Sets busyFlag without a ready check; c below also needs the map ready.
        activity.busyFlag.set(true);
    }

    @Override
    public void c(final Uj event) {
        if (activity.isMapNotReady())
            return;
        CameraPosition position = activity.mapboxMap.p();
        // The session center is stored only when the map is ready, before busyFlag is set.
        BaseNavActivity.getSession().center = new cc(position.target.c(), position.target.d()).l0();
        activity.busyFlag.set(true);
    }
}
