/*
 * Defines an abstract sequence of points whose geometry queries go through a Polyline4, newly
 * built from getPointList on every call. Subclasses supply size, emptiness, bounds and triangle
 * measurement. Intersection queries check bounding-box overlap first, then collect ZoneList hits
 * segment by segment up to a cap. Projection queries need at least two points and pass the
 * polyline index to GeometryUtils.findNearest.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for an ordered sequence of geographic points.
 */
public abstract class PointSeries extends ObjectSerializer implements Filter, Iterable {
    public PointSeries() {
    }

    public abstract int size();

    public abstract boolean isEmpty();

    public abstract Bounds getBounds();

    /**
     * Where this geometry meets the triangle, up to maxCount points (0 for no limit).
     */
    public abstract ZoneList measure(Triangle2 triangle, int maxCount);

    /**
     * Casts each item from pointIterator to LineSegment as it is added.
     */
    public List<LineSegment> toList() {
        Index iterator;
        iterator = this.pointIterator();
        ArrayList segs = new ArrayList();
        while (iterator.hasNext()) {
            segs.add((LineSegment) iterator.next());
        }
        return segs;
    }

    @Override
    public DistanceBearing createSession(GeoPoint pos) {
        // Projects over the whole path, with no starting segment and no bounding box.
        return projectOnPath(null, pos, null);
    }

    public Polyline4 asPolyline() {
        return new Polyline4(this.getPointList());
    }

    public double getValueAt(GeoPoint pos) {
        DistanceBearing obj = this.createSession(pos);
        // Distance from the nearest projection back to pos.
        return obj.distanceTo(pos);
    }

    public GeoPoint getPoint(int i) {
        // Builds a new Polyline4 on each call, so reading many indices repeats that work each
        // time.
        return this.asPolyline().getPoint(i);
    }

    public GeoPoint first() {
        if (this.isEmpty()) throw new IllegalStateException("is empty");
        return this.getPoint(0);
    }

    public GeoPoint last() {
        if (this.isEmpty()) throw new IllegalStateException("is empty");
        // For three points this reads index 2.
        return this.getPoint(this.size() - 1);
    }

    public ZoneList queryNeighbors(LineSegment seg, int limit) {
        return GeometryUtils.intersectionsWith(this.getIndex(), seg, limit);
    }

    public ZoneList queryNeighborsIn(Polyline4 src, int limit) {
        ZoneList zones = new ZoneList();
        // When the boxes do not overlap, no segment tests run and the empty list is returned.
        if (this.getBounds().overlaps(src.getBounds())) {
            zones.appendList(this.queryNeighborsOf(src.toList(), limit));
        }
        return zones;
    }

    /**
     * The loop stops once reachedLimit reports the cap; hits from the segment that reached it are
     * already appended.
     */
    public ZoneList queryNeighborsOf(Collection<LineSegment> p, int resultCap) {
        ZoneList results = new ZoneList();

        for (LineSegment i : p) {
            ZoneList more = this.queryNeighbors(i, resultCap);
            results.appendList(more);
            if (results.reachedLimit(resultCap)) {
                break;
            }
        }

        return results;
    }

    public boolean intersects(Polyline4 src) {
        // A limit of 1 is enough to learn whether any hit exists.
        return !this.queryNeighborsIn(src, 1).isEmpty();
    }

    public boolean intersectsWith(Triangle2 p) {
        // Passes 1, not 0, because measure treats 0 as no limit.
        return !this.measure(p, 1).isEmpty();
    }

    public int lastIndex() {
        if (this.isEmpty()) throw new IllegalStateException("is empty");
        return this.size() - 1;
    }

    public CoordWrapper getIndex() {
        return this.asPolyline().getIndex();
    }

    public Index pointIterator() {
        return this.asPolyline().pointIterator();
    }

    public Iterator segmentIterator() {
        return this.asPolyline().segmentIterator();
    }

    public DistanceBearing projectOn(int segn, GeoPoint point) {
        return this.projectOnPath(segn, point, null);
    }

    public DistanceBearing findClosestProjection(Filter points) {
        // Starts at Double.MAX_VALUE so that the first projection always replaces it.
        double lastDistance = Double.MAX_VALUE;
        DistanceBearing multi = null;

        for (
                Iterator prj = points.getPointList().iterator();
                prj.hasNext();
        ) {
            GeoPoint i = (GeoPoint) prj.next();
            DistanceBearing oneProjection = this.createSession(i);
            double thisDistance = oneProjection.distanceMeters;
            // Strict less-than keeps the earliest point when two distances tie.
            if (thisDistance < lastDistance) {
                lastDistance = thisDistance;
                // Keeps the normalized result of points.apply, not the raw projection; an empty
                // point list leaves null as the result.
                multi = points.apply(oneProjection).normalized();
            }
        }

        return multi;
    }

    public DistanceBearing projectOnPath(Integer initialSeg, GeoPoint p, Bounds bb) {
        // Fewer than two points form no segment to project onto.
        if (this.size() < 2) {
            throw new IllegalStateException("cannot project on less than 2 points");
        } else {
            return GeometryUtils.findNearest(this.getIndex(), initialSeg, p, bb);
        }
    }
}
