// Stand-in for the Mapbox Maps SDK's geometry.VisibleRegion: the box the map view shows (field g).
package com.mapbox.mapboxsdk.geometry;

public class VisibleRegion {
    public final LatLngBounds g;

    public VisibleRegion(LatLngBounds bounds) {
        this.g = bounds;
    }
}
