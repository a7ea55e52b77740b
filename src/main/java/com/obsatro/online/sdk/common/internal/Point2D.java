/*
 * Immutable 2D point with double coordinates and helpers to move, scale, round and compare it.
 * Transforming methods return a Point2D rather than changing this one, and offsetBy and withY
 * return this itself when nothing changes. The BoundingBox checks compare against only the box's
 * topLeft or bottomRight corner, so each one tests a single side.
 */
package com.obsatro.online.sdk.common.internal;

public class Point2D extends Geometry {
    public static final Point2D ORIGIN = new Point2D();

    public final double xCoord;

    public final double yCoord;

    /**
     * Rounds y to fewer decimals as the scale grows: 3 below scale 10, 2 from 10, 1 from 100, and
     * whole numbers from 1000. For y 12.3456 at scale 50 the result is 12.35.
     */
    public double roundYForScale(double d) {
        double push = this.yCoord;
        if (d >= 1000.0d) {
            return Math.round(push);
        }
        if (d >= 100.0d) {
            return ((double) Math.round(push * 10.0d)) / 10.0d;
        }
        if (d >= 10.0d) {
            return ((double) Math.round(push * 100.0d)) / 100.0d;
        }
        return ((double) Math.round(push * 1000.0d)) / 1000.0d;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point2D)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        Point2D other = (Point2D) obj;
        // Exact double comparison, so NaN coordinates never match, while 0.0 and -0.0 do.
        if (this.xCoord == other.xCoord && this.yCoord == other.yCoord) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The cast truncates toward zero, so (1.5, 2.0) hashes to (int) 63.5 = 63, and points that
        // compare equal get equal hashes.
        return (int) (this.xCoord + (this.yCoord * 31.0d));
    }

    public Point2D midpoint(Point2D other) {
        return new Point2D((this.xCoord + other.xCoord) / 2.0d, (this.yCoord + other.yCoord) / 2.0d);
    }

    public double distanceTo(Point2D other) {
        double push = this.xCoord;
        double push2 = other.xCoord;
        double push3 = this.yCoord;
        double push4 = other.yCoord;
        return Math.sqrt(((push - push2) * (push - push2)) + ((push3 - push4) * (push3 - push4)));
    }

    public Point2D adjustYBy(double d) {
        // Mirrors y within a height of d counted from 0 to d - 1, so with d 100 a y of 10 becomes
        // 89.
        return withY((d - 1.0d) - this.yCoord);
    }

    public boolean isAbove(Point2D other) {
        return this.yCoord > other.yCoord;
    }

    public boolean isAboveMin(BoundingBox box) {
        return isAbove(box.topLeft);
    }

    public boolean isBelow(Point2D other) {
        return this.yCoord < other.yCoord;
    }

    public boolean isBelowMax(BoundingBox box) {
        return isBelow(box.bottomRight);
    }

    public boolean isLeftOf(Point2D other) {
        return this.xCoord < other.xCoord;
    }

    public boolean isLeftOfMin(BoundingBox box) {
        return isLeftOf(box.topLeft);
    }

    public boolean isRightOf(Point2D other) {
        return this.xCoord > other.xCoord;
    }

    public boolean isRightOfMax(BoundingBox box) {
        return isRightOf(box.bottomRight);
    }

    public Point2D translate(double d, double d2) {
        return new Point2D(this.xCoord + d, this.yCoord + d2);
    }

    public Point2D rounded() {
        return new Point2D((double) Math.round(this.xCoord), (double) Math.round(this.yCoord));
    }

    public Point2D scale(double d) {
        return new Point2D(this.xCoord * d, this.yCoord * d);
    }

    public Point2D offsetBy(double d, double d2) {
        // Zero offsets return this instead of a new point, so identity comparisons see the same
        // object.
        if (d == 0.0d && d2 == 0.0d) {
            return this;
        }
        return new Point2D(this.xCoord + d, this.yCoord + d2);
    }

    /** Same as offsetBy: this point moved by d in x and d2 in y. */
    public Point2D offset(double d, double d2) {
        return offsetBy(d, d2);
    }

    public Point2D withY(double d) {
        double d2 = this.yCoord;
        if (d == d2) {
            return this;
        }
        return new Point2D(this.xCoord, d);
    }

    /**
     * Same rounding steps as roundYForScale, applied to x.
     */
    public double roundXForScale(double d) {
        double push = this.xCoord;
        if (d >= 1000.0d) {
            return Math.round(push);
        }
        if (d >= 100.0d) {
            return ((double) Math.round(push * 10.0d)) / 10.0d;
        }
        if (d >= 10.0d) {
            return ((double) Math.round(push * 100.0d)) / 100.0d;
        }
        return ((double) Math.round(push * 1000.0d)) / 1000.0d;
    }

    public Point2D(double d, double d2) {
        this.xCoord = d;
        this.yCoord = d2;
    }

    public Point2D() {
        this(0.0d, 0.0d);
    }
}
