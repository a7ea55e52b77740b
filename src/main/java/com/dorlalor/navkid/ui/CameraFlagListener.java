/*
 * Implements the three callbacks of j.r so that each one sets the owning activity's busyFlag to
 * true; the RotationTracker argument is never read.
 */
package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.RotationTracker;

class CameraFlagListener implements j.r {
    final NavigationActivity activity;

    CameraFlagListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public void a(RotationTracker tracker) {
        activity.busyFlag.set(true);
    }

    @Override
    public void b(RotationTracker tracker) {
        activity.busyFlag.set(true);
    }

    @Override
    public void c(RotationTracker tracker) {
        activity.busyFlag.set(true);
    }
}
