package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Ku;
import com.obsatro.online.sdk.common.internal.Xh;

class ScaleEndListener implements j.s {
    final NavigationActivity activity;

    ScaleEndListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public void a(Ku wrapper) {
    }

    @Override
    public void b(Ku wrapper) {
    }

    @Override
    public void c(Ku wrapper) {
        if (activity.isMapNotReady())
            return;
        // Only the end callback acts; route display failures are logged so the gesture handler
        // does not throw.
        try {
            activity.updateRouteDisplay();
        } catch (Exception ex) {
            Xh.w("scaleEnd", ex);
        }
    }
}
