// Stand-in for the Mapbox Maps SDK's PolygonOptions (obfuscated name annotations.g): g alpha, o stroke colour,
// h fill colour, d adds points.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class g {
    final List<LatLng> points = new ArrayList<>();
    float alpha = 1f;
    int strokeColor = 0xff000000;
    int fillColor = 0xff000000;

    public g g(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public g o(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public g h(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public g d(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }
}
