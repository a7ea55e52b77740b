/*
 * Point sequence backed by a Polyline2. The collection constructor closes the path: after adding
 * the points, it appends the first point again unless the last point already equals it.
 * getSegments pairs each point with its successor, and both scale methods pass the work to the
 * polyline.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PointList extends Shape implements Geometry2 {
    private final Polyline2 list;


    public PointList( final Collection<Point2D> collection) {
        list = new Polyline2(collection.size());
        addAll(collection);
        addEndpointIfNeeded();
    }

    public PointList() {
        list = new Polyline2();
    }

    public boolean addAll( final Collection<Point2D> collection) {
        return list.addAll(collection);
    }

    @Override
    public List<Point2D> getItems() {
        return list.points;
    }

    @Override
    public PointList getEnvelope() {
        return this;
    }

    public List<Rect2> getSegments() {
        List<Rect2> segments = new ArrayList<>();
        Point2D prev = null;
        for ( Point2D p : (List<Point2D>) list.points) {
            // n points give n-1 segments; for example, A,B,C yields (A,B) and (B,C). Zero or one
            // point yields none.
            if (prev != null) segments.add(new Rect2(prev, p));
            prev = p;
        }
        return segments;
    }

    @Override
    public Geometry2 withScale(final double distance) {
        return list.withScale(distance);
    }

    public Geometry2 withScale2(final double distance) {
        return list.resample(distance);
    }

    public boolean isEndpointAdded() {
        // createPoint returns the first point, so this checks whether the path already ends where
        // it starts.
        return lastPoint().equals(createPoint());
    }

    public void addEndpointIfNeeded() {
        if (!isEndpointAdded()) addPoint(createPoint());
    }

    public Point2D lastPoint() {
        return list.last();
    }

    public Point2D createPoint() {
        return list.first();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean addPoint( final Point2D point) {
        return list.add(point);
    }

    /**
     * The same points as an open path (PathList), in the same order.
     */
    public PathList getPath() {
        return new PathList(getItems());
    }
}
