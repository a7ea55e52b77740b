/*
 * Of its three j.s callbacks only c acts: when the map is ready it calls updateRouteDisplay and
 * logs any exception under "scaleEnd" instead of letting it escape.
 */
package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.ScaleGestureDetectorWrapper;
import com.obsatro.online.sdk.common.internal.Log2;

class ScaleEndListener implements j.s {
    final NavigationActivity activity;

    ScaleEndListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public void a(ScaleGestureDetectorWrapper wrapper) {
    }

    @Override
    public void b(ScaleGestureDetectorWrapper wrapper) {
    }

    @Override
    public void c(ScaleGestureDetectorWrapper wrapper) {
        // The readiness check sits outside the try, so the route display is only refreshed once
        // the map is ready.
        if (activity.isMapNotReady())
            return;
        try {
            activity.updateRouteDisplay();
        } catch (Exception ex) {
            Log2.exception("scaleEnd", ex);
        }
    }
}
