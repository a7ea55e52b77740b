// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory (obfuscated name camera.a): b(bounds, left, top, right,
// bottom) moves the camera so that the bounds fill the view inside the padding (in pixels).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class a {
    private a() {
    }

    public static CameraUpdate b(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return map -> map.getCameraForLatLngBounds(bounds, new int[]{left, top, right, bottom});
    }
}
