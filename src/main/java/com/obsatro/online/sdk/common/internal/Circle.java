package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle.
 */
public class Circle extends Shape {

    /** The centre of this circle. */
    public final Point2D center;
    /** The radius of this circle. */
    public final double radius;

    /**
     * Constructs a circle from its parts.
     *
     * @param center The centre of this circle.
     * @param radius The radius of this circle.
     */
    public Circle(Point2D center, double radius) {
        this.center = center;
        this.radius = radius;

        // Zero radius is allowed. A negative radius throws, so no instance with one is returned.
        if (radius < 0) {
            throw new IllegalArgumentException("radius out of range: " + radius);
        }
    }

    /**
     * Returns a convex polygon approximation on this circle, consisting of the given number of
     * points centred around this circle. That is, connecting the points of the returned polygon
     * forms a polygon with edges at every "slice" of this circle.
     *
     * @param points The number of points that the convex hull consists of.
     * @return A convex polygon approximation on this circle.
     */
    private List<Point2D> polygonPoints(int points) {
        final int degrees = 360;
        // points must be between 1 and 360. Zero divides by zero, and above 360 step becomes 0, so
        // the loop never advances. With integer division, 7 points gives step 51 and angles 0, 51,
        // ..., 357, which is 8 points.
        final int step = degrees / points;

        List<Point2D> result = new ArrayList<Point2D>();
        for (int degree = 0; degree < degrees; degree += step) {
            double sx = center.xCoord + radius * Math.cos(Math.toRadians(degree));
            double sy = center.yCoord + radius * Math.sin(Math.toRadians(degree));
            result.add(new Point2D(sx, sy));
        }
        // When 360 is not a multiple of points, the outline is closed by repeating the 0-degree
        // point. In the 7-point case, 7 × 51 = 357, so 9 points are returned.
        if (points * step < 360) {
            result.add(new Point2D(center.xCoord + radius, center.yCoord));
        }
        return result;
    }

    @Override public PointList toPolygon() {
        int numberOfPointsToPack = 360;
        return new PointList(polygonPoints(numberOfPointsToPack));
    }

    /**
     * Returns a new circle that is mirrored vertically within a range of the given height, so
     * that its new y-coordinate is <code>yMirror - 1 - y</code>.
     *
     * @param yMirror The height of the range within which to mirror this circle.
     * @return A new circle that is a mirror of this circle.
     */
    public Circle withYOffset(double yMirror) {
        // For example, yMirror 10 and centre y 3 give a new y of 6. The radius is kept.
        return new Circle(center.xCoord, yMirror - 1 - center.yCoord, radius);
    }

    @Override public Circle scale(double factor) {
        // Scales about the origin, so the centre moves too. For example, factor 2 turns centre (1,
        // 1) with radius 3 into centre (2, 2) with radius 6. A negative factor gives a negative
        // radius and throws.
        return new Circle(factor * center.xCoord, factor * center.yCoord, factor * radius);
    }

    public Circle(double xCenter, double yCenter, double radius) {
        this(new Point2D(xCenter, yCenter), radius);
    }

}
