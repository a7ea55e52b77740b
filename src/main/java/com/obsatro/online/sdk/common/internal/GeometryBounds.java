/*
 * Computes longitude/latitude bounding boxes for GeoJSON geometries, returned as four-element
 * arrays. Each concrete geometry type is flattened to a point list by GeometryPoints and folded
 * into a min/max box. A collection recurses into its members and bounds the union of their boxes.
 */
package com.obsatro.online.sdk.common.internal;

import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;

import java.util.ArrayList;
import java.util.List;

public abstract class GeometryBounds {
    /**
     * Dispatches on the runtime type, and any other type throws. A null argument matches no
     * instanceof test and fails with NullPointerException at x.getClass().
     */
    public static double[] geometryBounds(Geometry x) {
        if (x instanceof Point) {
            return pointBounds((Point)x);
        } else if (x instanceof MultiPoint) {
            return multiPointBounds((MultiPoint)x);
        } else if (x instanceof LineString) {
            return lineStringBounds((LineString)x);
        } else if (x instanceof MultiLineString) {
            return multiLineStringBounds((MultiLineString)x);
        } else if (x instanceof Polygon) {
            return polygonBounds((Polygon)x);
        } else if (x instanceof MultiPolygon) {
            return multiPolygonBounds((MultiPolygon)x);
        } else if (x instanceof GeometryCollection) {
            // Bound the corners of every member's own bounding box
            List<Point> corners = new ArrayList<>();
            for (Geometry sub : ((GeometryCollection)x).geometries()) {
                double[] bounds = geometryBounds(sub);
                // Four corners per member are enough because the union box depends only on each
                // member's extremes. For example, members spanning longitudes 0..2 and 5..6 yield
                // corners whose bounds run from 0 to 6.
                corners.add(Point.fromLngLat(bounds[0], bounds[1]));
                corners.add(Point.fromLngLat(bounds[2], bounds[1]));
                corners.add(Point.fromLngLat(bounds[2], bounds[3]));
                corners.add(Point.fromLngLat(bounds[0], bounds[3]));
            }
            return multiPointBounds(MultiPoint.fromLngLats(corners));
        } else {
            throw new RuntimeException("Unknown geometry class: " + x.getClass());
        }
    }


    public static double[] lineStringBounds(LineString x) {
        return boundsOfPoints(GeometryPoints.ofLineString(x));
    }

    public static double[] multiLineStringBounds(MultiLineString x) {
        return boundsOfPoints(GeometryPoints.ofMultiLineString(x));
    }

    public static double[] multiPointBounds(MultiPoint x) {
        return boundsOfPoints(GeometryPoints.ofMultiPoint(x));
    }

    public static double[] multiPolygonBounds(MultiPolygon x) {
        return boundsOfPoints(GeometryPoints.ofMultiPolygon(x, false));
    }

    public static double[] pointBounds(Point x) {
        return boundsOfPoints(GeometryPoints.ofPoint(x));
    }

    public static double[] polygonBounds(Polygon x) {
        return boundsOfPoints(GeometryPoints.ofPolygon(x, false));
    }

    // Returns {minLongitude, minLatitude, maxLongitude, maxLatitude}
    private static double[] boundsOfPoints(List<Point> points) {
        // Starts inverted, so the first point replaces every entry. With no points the infinities
        // come back unchanged and each minimum exceeds its maximum.
        double[] old = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
        // Points (3, 1) and (-2, 4) give {-2, 1, 3, 4}.
        for (Point p : points) {
            if (old[0] > p.longitude()) old[0] = p.longitude();
            if (old[1] > p.latitude()) old[1] = p.latitude();
            if (old[2] < p.longitude()) old[2] = p.longitude();
            if (old[3] < p.latitude()) old[3] = p.latitude();
        }
        return old;
    }
}
