package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

/**
 * The segments of a point sequence, for the segment searches of GeometryUtils. Each iteration
 * walks the points afresh, see Index.
 */
public class CoordWrapper implements Iterable<LineSegment> {
    private final Iterable points;

    public CoordWrapper(Iterable points) {
        this.points = points;
    }

    @Override
    public Iterator<LineSegment> iterator() {
        return new Index(points.iterator());
    }
}
