package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.cc;

class MapClickListener implements j.n {
    final NavigationActivity activity;

    MapClickListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public boolean a(LatLng point) {
        // Always returns true, even when the map is not ready or handling throws; errors are only
        // logged.
        try {
            if (activity.isMapNotReady())
                return true;
            cc location = new cc(point.c(), point.d());
            // Info is shown before tracking, so a tracking failure does not hold it back.
            activity.showNearbyInfo(location);
            BaseNavActivity.getLogger().track("map click", location.Q());
        } catch (Exception ex) {
            Xh.w("error clicking map", ex);
        }
        return true;
    }
}
