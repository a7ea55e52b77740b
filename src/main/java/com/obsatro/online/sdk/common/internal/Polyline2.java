/*
 * Keeps an ordered list of Point2D plus a bounding box that grows as points arrive, and derives
 * new geometries (resampled, scaled) and consecutive-point segments from it. The box is created
 * lazily from the first point and extended by add and addAll. The collection constructor builds it
 * at once, while the other constructors leave it null until a point is added.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of points with an accumulated bounding box.
 *
 */
public class Polyline2 extends BaseRequestFactory {

    /**
     * Raw list, read back through Point2D casts, so any other element type fails when read.
     */
    protected final ArrayList points; // the collection of points
    private BoundingBox accumulator;

    //region constructor
    public Polyline2() {
        this.points = new ArrayList<>(10);

    }

    public Polyline2(Collection collection) {
        points = new ArrayList(collection.size());
        points.addAll(collection);
        // buildAccumulator reads get(0), so an empty collection must skip it.
        if (!collection.isEmpty()) {
            buildAccumulator();
        }
    }

    public Polyline2(int expectedSize) {
        points = new ArrayList(expectedSize);

    }

    //endregion

    //region request

    public boolean addAll(Collection coll) {
        points.addAll(coll);

        // The box is seeded from points.get(0), so nothing is built while the polyline is still
        // empty.
        if (points.isEmpty()) {
            return true;
        }
        if (accumulator == null) {
            // Seeded from the first point in the list, then extended by only the new points, since
            // earlier points are already inside the box.
            accumulator = new BoundingBox((Point2D) points.get(0));
        }
        accumulator = accumulator.extendAll(coll);
        return true;
    }

    @Override
    public List getItems() {
        return points;
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    //endregion

    //region accumulator

    public boolean add(Point2D point) {
        points.add(point);
        if (accumulator == null) {
            accumulator = new BoundingBox((Point2D) points.get(0));
        }
        // For the first point, the seed and the extension are the same point, which leaves the box
        // unchanged.
        accumulator = accumulator.extendTo(point);
        return true;
    }
    //endregion

    //region point

    public Point2D first() {
        if (isEmpty()) {
            return null;
        }
        // Returns null on an empty polyline instead of throwing IndexOutOfBoundsException; last()
        // does the same.
        return get(0);
    }

    public Geometry2 resample(double tolerance) {
        PathList resampledPoints = new PathList(); // the collection of contained points
        for (Point2D p : (ArrayList<Point2D>) points) {
            // Each point is shifted by adjustYBy(tolerance) in order, and the result is a new
            // Polyline2 over those points.
            resampledPoints.add(p.adjustYBy(tolerance));
        }
        return new Polyline2(resampledPoints.delegate.points);
    }

    public Point2D get(int index) {
        return ((Point2D) points.get(index));
    }

    public Point2D last() {
        if (this.isEmpty()) {
            return null;
        }
        return this.get((this.size() - 1));
    }
    //endregion

    //region geometry

    protected void buildAccumulator() {
        // Returns early once the box exists, so a second call does not rebuild it.
        if (accumulator != null) {
            return;
        }
        accumulator = new BoundingBox((Point2D) points.get(0));
        for (Point2D p : (ArrayList<Point2D>) points) {
            accumulator = accumulator.extendTo(p);
        }
    }

    @Override
    public PathList withScale(double scale) { // produces a new scaled list of points
        PathList scaledPoints = new PathList(); // the collection of contained points
        for (Point2D p : (ArrayList<Point2D>) points) {
            scaledPoints.add(p.scale(scale));
        }
        // Unlike resample, this returns a PathList rather than a Polyline2.
        return new PathList(scaledPoints.delegate.points);
    }

    public List segments() {
        // n points give n-1 Rect2 segments, one per consecutive pair: 3 points give 2, while zero
        // or one point gives an empty list.
        List results = new ArrayList();
        Point2D previous = null;
        for (Point2D p : (ArrayList<Point2D>) points) {
            if (previous != null) {
                results.add(new Rect2(previous, p));
            }
            previous = p;
        }
        return results;
    }
    //endregion

    //region size

    public int size() {
        return this.points.size();
    }
    //endregion

}
