/*
 * Holds the activity and a map reference; callback a sets the activity's busy2 flag and b stores
 * the map's current camera tilt in the session settings, each only when the map is ready, while c
 * does nothing.
 */
package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.RotationGestureDetector;

class CameraTiltListener implements j.t {
    final NavigationActivity activity;
    /**
     * Tilt is read from this map instance, not from activity.mapboxMap as CameraPositionListener
     * does.
     */
    final j map;

    CameraTiltListener(NavigationActivity owner, j m) {
        activity = owner;
        map = m;
    }

    @Override
    public void a(RotationGestureDetector detector) {
        if (activity.isMapNotReady())
            return;
        activity.busy2.set(true);
    }

    @Override
    public void b(RotationGestureDetector detector) {
        if (activity.isMapNotReady())
            return;
        BaseNavActivity.getSession().settings.setTilt(map.p().tilt);
    }

    @Override
    public void c(RotationGestureDetector detector) {
    }
}
