package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a line segment by segment: each pair of consecutive points from the point iterator is one
 * LineSegment, so n points give n - 1 segments and fewer than two points give none.
 */
public class Index implements Iterator<LineSegment> {
    private final Iterator points;
    private GeoPoint previous;

    public Index(Iterator points) {
        this.points = points;
        this.previous = points.hasNext() ? (GeoPoint) points.next() : null;
    }

    @Override
    public boolean hasNext() {
        return previous != null && points.hasNext();
    }

    @Override
    public LineSegment next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        GeoPoint current = (GeoPoint) points.next();
        LineSegment segment = new LineSegment(previous, current);
        previous = current;
        return segment;
    }
}
