/*
 * Handles a map tap: when the map is ready, converts the LatLng to a GeoPoint, asks the activity
 * to show nearby info and logs the point.
 */
package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.GeoPoint;

class MapClickListener implements j.n {
    final NavigationActivity activity;

    MapClickListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public boolean a(LatLng point) {
        // Returns true on every path, including when the map is not ready and after a caught
        // exception.
        try {
            if (activity.isMapNotReady())
                return true;
            GeoPoint location = new GeoPoint(point.c(), point.d());
            activity.showNearbyInfo(location);
            BaseNavActivity.getLogger().logPayload("map click", location.toKeyValues());
        } catch (Exception ex) {
            Log2.exception("error clicking map", ex);
        }
        return true;
    }
}
