/*
 * Flattens a GeoJSON geometry into one list of its points, in the order the geometry stores them.
 * Multi-part shapes are joined part by part, and polygons go through ofRings, ring by ring.
 */
package com.obsatro.online.sdk.common.internal;

import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists every coordinate of a geometry. For polygons, excludeWrapCoord leaves out the last point
 * of each ring, which repeats the first.
 */
public abstract class GeometryPoints {

    public static List<Point> ofPoint(Point point) {
        // The singleton list cannot be changed, while every other method here returns a new
        // ArrayList the caller may modify.
        return Collections.singletonList(point);
    }

    public static List<Point> ofMultiPoint(MultiPoint multiPoint) {
        return new ArrayList<>(multiPoint.coordinates());
    }

    public static List<Point> ofLineString(LineString lineString) {
        return new ArrayList<>(lineString.coordinates());
    }

    public static List<Point> ofMultiLineString(MultiLineString multiLineString) {
        List<Point> points = new ArrayList<>();
        for (List<Point> line : multiLineString.coordinates()) {
            points.addAll(line);
        }
        return points;
    }

    public static List<Point> ofPolygon(Polygon polygon, boolean excludeWrapCoord) {
        return ofRings(polygon.coordinates(), excludeWrapCoord);
    }

    public static List<Point> ofMultiPolygon(MultiPolygon multiPolygon, boolean excludeWrapCoord) {
        List<Point> points = new ArrayList<>();
        for (List<List<Point>> polygon : multiPolygon.coordinates()) {
            // Each polygon's rings are trimmed separately, so the wrap point is dropped once per
            // ring of every polygon.
            points.addAll(ofRings(polygon, excludeWrapCoord));
        }
        return points;
    }

    private static List<Point> ofRings(List<List<Point>> rings, boolean excludeWrapCoord) {
        List<Point> points = new ArrayList<>();
        int wrapShrink = excludeWrapCoord ? 1 : 0;
        for (List<Point> ring : rings) {
            // With excludeWrapCoord, a closed ring of 5 points (4 corners and the repeated first)
            // gives 4 points. Math.max keeps an empty ring from asking for subList(0, -1).
            points.addAll(ring.subList(0, Math.max(0, ring.size() - wrapShrink)));
        }
        return points;
    }
}
