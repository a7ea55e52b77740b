package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle on the earth's surface around a point, given by its radius in metres, and the polygon
 * of evenly spaced points on it that draws it on the map.
 */
public class GeoCircle {

    public final GeoPoint center;
    public final double radiusMeters;
    private final int pointCount;

    public GeoCircle(GeoPoint center, double radiusMeters, int pointCount) {
        if (pointCount < 3) {
            throw new IllegalArgumentException("a circle needs at least 3 points: " + pointCount);
        }
        this.center = center;
        this.radiusMeters = radiusMeters;
        this.pointCount = pointCount;
    }

    /**
     * The points on the circle, one every 360 / pointCount degrees around the centre.
     */
    public List<GeoPoint> getPoints() {
        List<GeoPoint> points = new ArrayList<>(pointCount);
        for (int i = 0; i < pointCount; i++) {
            points.add(center.offsetByBearing(360.0 * i / pointCount, radiusMeters));
        }
        return points;
    }
}
