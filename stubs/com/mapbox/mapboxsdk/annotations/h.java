// Stand-in for the Mapbox Maps SDK's PolylineOptions (obfuscated name annotations.h): f colour, l width, d adds points.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class h {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    float width = 10f;

    public h f(int color) {
        this.color = color;
        return this;
    }

    public h l(float width) {
        this.width = width;
        return this;
    }

    public h d(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }
}
