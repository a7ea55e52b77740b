// Stand-in for the Mapbox Maps SDK's geometry.LatLng: a latitude/longitude pair (c() latitude, d() longitude).
package com.mapbox.mapboxsdk.geometry;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double c() {
        return latitude;
    }

    public double d() {
        return longitude;
    }
}
