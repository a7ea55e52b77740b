/*
 * Represents a triangle of three GeoPoints whose bounds are computed once in the constructor and
 * whose centroid is computed on first use and then kept. It converts to and from a byte blob of
 * three latitude/longitude pairs. fromBytes feeds a static reader and buffer and is therefore
 * synchronized. contains tests a point by the signs of three orientation values. measure and
 * queryNeighbors delegate to asPolyline(), while queryNeighborsIn calls the given polyline's
 * measure with this triangle. equals compares vertices in order, and the hash comes from the
 * rounded centroid.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

/**
 * A triangle, defined by three geographic points.
 */
public class Triangle2 extends Geometry3 {

    public final GeoPoint vertexA;

    public final GeoPoint vertexB;

    public final GeoPoint vertexC;

    /**
     * Shared reader for binary triangle blobs.
     */
    private static final CoordinateReader sharedReader = new CoordinateReader();

    /**
     * For parsing coordinates from the shared reader.
     */
    private static final double[] coordinateBuffer = new double[6];

    /**
     * Bounds of the points. Set on construction and never changed.
     */
    private final Bounds bounds;

    /**
     * Null until getCentroid first runs; after that it holds the rounded centroid that hashCode
     * reuses.
     */
    private GeoPoint centroidCache;

    /**
     * Reads six doubles in the order A lat, A lon, B lat, B lon, C lat, C lon, the order toBytes
     * writes; it must run only while fromBytes holds the class lock, because the reader and buffer
     * are static.
     */
    private static Triangle2 fromBuffer() {
        sharedReader.readDoubles(coordinateBuffer);

        final GeoPoint a = new GeoPoint(coordinateBuffer[0], coordinateBuffer[1]);
        final GeoPoint b = new GeoPoint(coordinateBuffer[2], coordinateBuffer[3]);
        final GeoPoint c = new GeoPoint(coordinateBuffer[4], coordinateBuffer[5]);
        return new Triangle2(a, b, c);
    }

    /**
     * The blob fromBytes reads: the three corners as latitude and longitude.
     */
    public byte[] toBytes() {
        ByteAccumulator out = new ByteAccumulator(24);
        // Corners are written in A, B, C order, each as latitude then longitude, which is the
        // index order fromBuffer reads back.
        out.writePair(vertexA.latitude, vertexA.longitude);
        out.writePair(vertexB.latitude, vertexB.longitude);
        out.writePair(vertexC.latitude, vertexC.longitude);
        return out.toBytes();
    }

    public Triangle2(final GeoPoint a, final GeoPoint b, final GeoPoint c) {
        this.vertexA = a;
        this.vertexB = b;
        this.vertexC = c;

        this.bounds = new Bounds(a).extend(b).extend(c);
    }

    /**
     * Load from a binary triangle blob. Synchronized because the reader and
     * the coordinate buffer are shared.
     *
     * @return the triangle, or null if blob is null
     */
    public static synchronized Triangle2 fromBytes(final byte[] blob) {
        if (blob == null) {
            Log2.error("blob is null");
            return null;
        }
        // setData must come before fromBuffer, which reads from whatever data the shared reader
        // holds.
        sharedReader.setData(blob);
        return Triangle2.fromBuffer();
    }

    /**
     * Cross product of p0 - p2 and p1 - p2 with longitude as x and latitude as y, which is twice
     * the signed area; it is zero when the points are collinear. For example, p0 = (lon 0, lat 0),
     * p1 = (lon 1, lat 0), p2 = (lon 0, lat 1) gives 0 * -1 - 1 * -1 = 1.
     */
    private static double orientation(final GeoPoint p0, final GeoPoint p1, final GeoPoint p2) {
        return (p0.longitude - p2.longitude) * (p1.latitude - p2.latitude)
                - (p1.longitude - p2.longitude) * (p0.latitude - p2.latitude);
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public ZoneList getPointList() {
        final ZoneList result = new ZoneList();
        result.add(this.vertexA);
        result.add(this.vertexB);
        result.add(this.vertexC);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Triangle2 == false) {
            return false;
        }
        final Triangle2 that = (Triangle2) obj;
        // Vertices are compared pairwise in order, so the same corners listed in another order are
        // not equal.
        return vertexA.isSamePoint(that.vertexA) && vertexB.isSamePoint(that.vertexB)
                && vertexC.isSamePoint(that.vertexC);
    }

    public GeoPoint getCentroid() {
        if (centroidCache == null) {
            double latSum = this.vertexA.latitude;
            latSum += this.vertexB.latitude;
            latSum += this.vertexC.latitude;

            double lonSum = this.vertexA.longitude;
            lonSum += this.vertexB.longitude;
            lonSum += this.vertexC.longitude;

            // Plain averages of the three latitudes and the three longitudes, rounded with
            // roundedCopy before caching; for example, latitudes 0, 3 and 6 give 3.
            return this.centroidCache = new GeoPoint(latSum / 3, lonSum / 3).roundedCopy();
        }
        return this.centroidCache;
    }

    @Override
    public int hashCode() {
        // Hashes the cached rounded centroid rather than the vertices, computing it on first use.
        return getCentroid().hashCode();
    }

    @Override
    public boolean isEmpty() {
        // A triangle always has three points, matching size().
        return false;
    }

    @Override
    public Iterator iterator() {
        return segmentIterator();
    }

    @Override
    public ZoneList measure(final Triangle2 geometry, final int maxIntersections) {
        return asPolyline().measure(geometry, maxIntersections);
    }

    public boolean contains(final GeoPoint point) {
        final double o1 = orientation(point, vertexA, vertexB);
        final double o2 = orientation(point, vertexB, vertexC);
        final double o3 = orientation(point, vertexC, vertexA);

        /*
         * The point is outside the triangle when orientation sign is mixed
         * (either in [+,–] or in [-,+]).
         */
        final boolean hasOneLesser = (o1 < 0) || (o2 < 0) || (o3 < 0);
        final boolean hasOneGreater = (o1 > 0) || (o2 > 0) || (o3 > 0);

        // All signs equal, or some zero, counts as inside; signs +, +, 0 (a point on an edge)
        // count as inside, while +, -, + do not, and both corner orders work because all-negative
        // also passes.
        return !hasOneLesser || !hasOneGreater;
    }

    @Override
    public ZoneList queryNeighbors(final LineSegment geometry, final int maxIntersections) {
        final ZoneList intersections = asPolyline().queryNeighbors(geometry, maxIntersections);
        return intersections;
    }

    @Override
    public ZoneList queryNeighborsIn(final Polyline4 polyline, final int maxIntersections) {
        // Hands the work to the polyline's measure, with this triangle as the argument.
        final ZoneList intersections = polyline.measure(this, maxIntersections);
        return intersections;
    }

    @Override
    public int size() {
        return 3;
    }

    @Override
    public String toString() {
        // Rounded corners separated by semicolons, in A;B;C order.
        return vertexA.toStringRounded() + ";" + vertexB.toStringRounded() + ";" + vertexC.toStringRounded();
    }

}
