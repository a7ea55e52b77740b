/*
 * Models a straight segment between two GeoPoints and answers geometric questions about it:
 * interpolation, sub-segments, translation, side tests, intersection, and distance or projection
 * from a point through GeometryUtils. It also serves as a two-point series, with size, getPoint,
 * iterator and getPointList all exposing start then end. Neighbor queries use double dispatch:
 * measure hands the segment to the source's queryNeighbors. This class's own queryNeighbors
 * answers with both endpoints for an equal segment, or with the intersection point otherwise.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

/**
 * A fixed two-point segment. Angle, length, midpoint, bounds and ratio are computed on
 * first use and cached, which is only sound because start and end are final.
 */
public class LineSegment extends PointSeries implements PairSource {

    /**
     * Both endpoints are GeoPoint.ZERO; isEmpty still reports false for it.
     */
    public static final LineSegment EMPTY = new LineSegment();

    public final GeoPoint start, end;

    private Bounds bounds;
    private GeoPoint midpoint;
    /**
     * Boxed so that null marks a value not yet computed.
     */
    private Double angleRadians;
    private Double length;
    /**
     * 2.0 marks the ratio as not yet computed; a computed lon scale of exactly 2.0 would be
     * recomputed on each call.
     */
    private double ratio = 2.0;

    protected LineSegment() {
        this.start = this.end = GeoPoint.ZERO;
    }

    public LineSegment(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
    }

    public double getAngleRadians() {
        if (angleRadians == null) angleRadians = start.angleRadiansTo(end);
        return angleRadians;
    }

    public double getAngle() {
        return GeometryUtils.normalizeDegrees(Math.toDegrees(getAngleRadians()));
    }

    public double getRatio() {
        if (ratio == 2.0) {
            ratio = getMidpoint().getLonScale();
        }
        return ratio;
    }

    /**
     * Latitude difference, end minus start: from latitude 10 to 12.5 gives 2.5; getDeltaY does the
     * same for longitude.
     */
    public double getDeltaX() {
        return end.latitude - start.latitude;
    }

    public double getDeltaY() {
        return end.longitude - start.longitude;
    }

    @Override
    public GeoPoint getFirst() {
        return start;
    }

    @Override
    public GeoPoint getSecond() {
        return end;
    }

    /**
     * Linear interpolation in latitude and longitude: fraction 0.5 from (0, 0) to (10, 20) gives
     * (5, 10).
     */
    public GeoPoint pointAt(double centerFraction) {
        if (centerFraction < 0 || centerFraction > 1)
            throw new IllegalArgumentException("centerFraction needs to be between 0 and 1");
        final double latitude = start.latitude + (end.latitude - start.latitude) * centerFraction;
        final double longitude = start.longitude + (end.longitude - start.longitude) * centerFraction;
        return new GeoPoint(latitude, longitude);
    }

    public GeoPoint intersect(LineSegment other) {
        // Skips the line arithmetic when a side test shows this segment lies wholly to one side of
        // the other, since they can't meet then.
        if (!(this.isLeftOf(other) || this.isAbove(other) || this.isRightOf(other) || this.isBelow(other))) {
            // Longitude is x and latitude is y; the result is built back as GeoPoint(y, x).
            double x1 = other.start.longitude;
            double y1 = other.start.latitude;
            double x2 = other.end.longitude;
            double y2 = other.end.latitude;
            double x3 = this.start.longitude;
            double y3 = this.start.latitude;
            double x4 = this.end.longitude;
            double y4 = this.end.latitude;
            double dx1 = x1 - x2;
            double dx2 = x3 - x4;
            double dy1 = y1 - y2;
            double dy2 = y3 - y4;
            // Worked case: other from (0, 0) to (2, 2) and this from (2, 0) to (0, 2) in (x, y)
            // give denominator 8, c1 0, c2 4 and the crossing (1, 1).
            double denominator = dx1 * dy2 - dy1 * dx2;
            double c1 = x1 * y2 - y1 * x2;
            double c2 = x3 * y4 - y3 * x4;
            double x = (c1 * dx2 - dx1 * c2) / denominator;
            double y = (c1 * dy2 - dy1 * c2) / denominator;
            // Only y is checked against both segments' latitude ranges, with tolerance 0.00001; a
            // crossing outside either range returns null.
            if (MathUtils.isDoubleInRangeTolerance(y, y1, y2, 0.00001) &&
                    MathUtils.isDoubleInRangeTolerance(y, y3, y4, 0.00001)) {
                return new GeoPoint(y, x);
            }
        }
        return null;
    }

    public boolean intersects(LineSegment other) {
        return GeometryUtils.segmentsCross(this, other);
    }

    public boolean isLeftOf(LineSegment other) {
        return start.isNorthOf(other.start) && start.isNorthOf(other.end) &&
                end.isNorthOf(other.start) && end.isNorthOf(other.end);
    }

    public boolean isAbove(LineSegment other) {
        return start.isSouthOf(other.start) && start.isSouthOf(other.end) &&
                end.isSouthOf(other.start) && end.isSouthOf(other.end);
    }

    public boolean isRightOf(LineSegment other) {
        return start.isWestOf(other.start) && start.isWestOf(other.end) &&
                end.isWestOf(other.start) && end.isWestOf(other.end);
    }

    /**
     * Tests each coordinate against the endpoints separately, so it accepts points in the box
     * spanned by the endpoints, not only points on the line.
     */
    public boolean containsPoint(GeoPoint p) {
        return MathUtils.isDoubleInRange(p.latitude, start.latitude, end.latitude) &&
                MathUtils.isDoubleInRange(p.longitude, start.longitude, end.longitude);
    }

    public boolean isBelow(LineSegment other) {
        return start.isEastOf(other.start) && start.isEastOf(other.end) &&
                end.isEastOf(other.start) && end.isEastOf(other.end);
    }

    public double getLength() {
        if (length == null) length = start.distanceTo(end);
        return length;
    }

    /**
     * The fraction is the share kept at the end: 0.25 starts the result at pointAt(0.75).
     */
    public LineSegment takeTail(double centerFraction) {
        if (centerFraction < 0 || centerFraction > 1)
            throw new IllegalArgumentException("centerFraction needs to be between 0 and 1");
        GeoPoint p = pointAt(1 - centerFraction);
        return new LineSegment(p, end);
    }

    public LineSegment translate(double dX, double dY) {
        return new LineSegment(start.offsetByAngle(dX, dY), end.offsetByAngle(dX, dY));
    }

    /**
     * No check here, but pointAt throws for a fraction outside 0 to 1.
     */
    public LineSegment takeHead(double centerFraction) {
        GeoPoint p = pointAt(centerFraction);
        return new LineSegment(start, p);
    }

    @Override
    public Bounds getBounds() {
        if (bounds == null) bounds = new Bounds(start, end);
        return bounds;
    }

    @Override
    public ZoneList getPointList() {
        ZoneList points = new ZoneList();
        points.add(start);
        points.add(end);
        return points;
    }

    @Override
    public boolean equals(Object o) {
        // Endpoint order matters, so a reversed segment is not equal; castTo yielding null gives
        // false.
        LineSegment otherSeg = (LineSegment) castTo(LineSegment.class, o);
        return otherSeg != null && this.start.equals(otherSeg.start) && this.end.equals(otherSeg.end);
    }

    public GeoPoint getMidpoint() {
        if (midpoint == null) {
            midpoint = start.midpoint(end);
        }
        return midpoint;
    }

    @Override
    public DistanceBearing createSession(GeoPoint fromPoint) {
        return GeometryUtils.projectToSegment(fromPoint, this);
    }

    @Override
    public int hashCode() {
        // The endpoints get different multipliers, so the hash, like equals, follows endpoint
        // order.
        return super.hashCode()
                + start.hashCode() * 31
                + end.hashCode() * 101;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Iterator iterator() {
        // A fresh two-point list is built on each call.
        Polyline4 r = new Polyline4(2);
        r.add(start);
        r.add(end);
        return r.iterator();
    }

    @Override
    public Polyline4 asPolyline() {
        return new Polyline4(getPointList());
    }

    @Override
    public ZoneList measure(Triangle2 source, int maxCount) {
        return source.queryNeighbors(this, maxCount);
    }

    @Override
    public double getValueAt(GeoPoint other) {
        return GeometryUtils.distanceToSegmentMeters(other.latitude, other.longitude,
                start.latitude, start.longitude, end.latitude, end.longitude);
    }

    @Override
    public GeoPoint getPoint(int n) {
        switch (n) {
            case 0:
                return start;
            case 1:
                return end;
            default:
                // Index 2 throws, while any other index outside 0 and 1 returns null.
                if (n == 2) throw new IllegalArgumentException("index ot our range 0..1: " + n);
                return null;
        }
    }

    @Override
    public ZoneList queryNeighbors(LineSegment segment, int maxCount) {
        ZoneList results = new ZoneList();
        if (this.equals(segment)) {
            // An equal segment reports its start, and its end too unless maxCount is 1; a negative
            // maxCount also leaves only the start.
            results.add(new DistanceBearing(start, 0, 0.0, start, 0.0, 0.0, 0.0, 0.0));
            if (maxCount == 0 || maxCount >= 2)
                results.add(new DistanceBearing(end, 0, 0.0, end, 0.0, 0.0, 0.0, 0.0));
        } else {
            // Otherwise at most one result: the crossing point from intersect, or an empty list.
            final GeoPoint intersection = intersect(segment);
            if (intersection != null) {
                results.add(new DistanceBearing(intersection, 0, 0.0, intersection, 0.0, 0.0, 0.0, 0.0));
            }
        }
        return results;
    }

    @Override
    public ZoneList queryNeighborsIn(Polyline4 polyline, int maxCount) {
        return polyline.queryNeighbors(this, maxCount);
    }

    @Override
    public int size() {
        return 2;
    }
}
