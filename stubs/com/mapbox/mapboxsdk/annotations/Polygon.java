// Stand-in for the Mapbox Maps SDK's annotations.Polygon: the points and colours of an area on the map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<LatLng> points;
    private final float alpha;
    private final int strokeColor;
    private final int fillColor;

    public Polygon(g options) {
        this.points = new ArrayList<>(options.points);
        this.alpha = options.alpha;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
    }
}
