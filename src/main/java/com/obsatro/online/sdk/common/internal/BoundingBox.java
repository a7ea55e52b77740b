/*
 * Axis-aligned rectangle stored as two corner points, with y increasing upward, so topLeft holds
 * the smallest x and the largest y. Each transforming method returns a new box built through the
 * two-point constructor. That constructor re-sorts coordinates, so results stay well-formed even
 * when deltas push edges past each other. Width, height and center are computed lazily and cached
 * in mutable fields. intersects is built on contains and intersectsSegment, testing corners first
 * and then each edge of the other box.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BoundingBox extends Shape {
    /**
     * The zero-size box at Point2D.ORIGIN; isEmpty compares against it by value, so any zero-size
     * box at that point counts as empty, and extendTo replaces it instead of growing from it.
     */
    public static final BoundingBox EMPTY = new BoundingBox();
    public final Point2D topLeft;
    public final Point2D bottomRight;
    private Point2D center;
    private double height;
    private double width;

    /**
     * Sorts the coordinates so either pair of opposite corners gives the same box: p1 (4,1) and p2
     * (2,5) yield topLeft (2,5) and bottomRight (4,1).
     */
    public BoundingBox(Point2D p1, Point2D p2) {
        double minY = Math.min(p1.yCoord, p2.yCoord);
        double maxY = Math.max(p1.yCoord, p2.yCoord);
        double minX = Math.min(p1.xCoord, p2.xCoord);
        double maxX = Math.max(p1.xCoord, p2.xCoord);
        this.topLeft = new Point2D(minX, maxY);
        this.bottomRight = new Point2D(maxX, minY);
    }

    public BoundingBox(Point2D point) {
        this(point, point);
    }

    public BoundingBox(double x1, double y1, double x2, double y2) {
        this(new Point2D(x1, y1), new Point2D(x2, y2));
    }

    public BoundingBox(int x1, int y1, int x2, int y2) {
        this(new Point2D(x1, y1), new Point2D(x2, y2));
    }

    public BoundingBox() {
        this(Point2D.ORIGIN);
    }

    public BoundingBox normalize() {
        return new BoundingBox(this.topLeft.rounded(), this.bottomRight.rounded());
    }

    @Override
    public BoundingBox scale(double amount) {
        return new BoundingBox(this.topLeft.scale(amount), this.bottomRight.scale(amount));
    }

    public BoundingBox expand(double x, double y) {
        // Shifts both corners by the same offset, so the size is kept and the box moves; a zero
        // offset returns this rather than a copy.
        return (x == 0.0D) && (y == 0.0D) ? this : new BoundingBox(this.topLeft.offset(x, y), this.bottomRight.offset(x, y));
    }

    public BoundingBox shrink(double delta) {
        return this.expandUniform(-delta);
    }

    public Point2D topRight() {
        return new Point2D(this.bottomRight.xCoord, this.topLeft.yCoord);
    }

    public double getWidth() {
        // Zero marks an empty cache, so a zero-width box recomputes on every call.
        if (width == 0) width = this.bottomRight.xCoord - this.topLeft.xCoord;
        return width;
    }

    @Override
    public List corners() {
        List result = new ArrayList();
        result.add(this.topLeft);
        result.add(this.bottomLeft());
        result.add(this.bottomRight);
        result.add(this.topRight());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BoundingBox)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        BoundingBox rec = (BoundingBox) obj;
        // Equality depends only on the two corners, matching hashCode; the cached fields play no
        // part.
        return this.topLeft.equals(rec.topLeft) && this.bottomRight.equals(rec.bottomRight);
    }

    @Override
    public int hashCode() {
        return this.topLeft.hashCode() + this.bottomRight.hashCode() * 31;
    }

    public double getBottom() {
        return this.bottomRight.yCoord;
    }

    public Point2D bottomLeft() {
        return new Point2D(this.topLeft.xCoord, this.bottomRight.yCoord);
    }

    public Point2D getCenter() {
        if (center == null) {
            center = this.topLeft.midpoint(this.bottomRight);
        }
        return center;
    }

    public boolean contains(Point2D point) {
        // Left, right and bottom edges are inclusive but the top edge is exclusive, so a point
        // whose y equals topLeft.yCoord is outside.
        return (point.xCoord >= this.topLeft.xCoord) && (point.xCoord <= this.bottomRight.xCoord)
                && (point.yCoord >= this.bottomRight.yCoord) && (point.yCoord < this.topLeft.yCoord);
    }

    public boolean containsBox(BoundingBox other) {
        // Checking the two stored corners is enough because a box is convex: if both opposite
        // corners are inside, the whole box is.
        return this.contains(other.bottomRight) && this.contains(other.topLeft);
    }

    public BoundingBox scaleAtBottomLeft(double delta) {
        return new BoundingBox(this.topLeft.adjustYBy(delta), this.bottomRight.adjustYBy(delta));
    }

    public BoundingBox expandUniform(double delta) {
        return this.expandXY(delta, delta);
    }

    public BoundingBox expandXY(double x, double y) {
        return this.expandSides(x, x, y, y);
    }

    public BoundingBox expandSides(double left, double right, double top, double bottom) {
        // Moves topLeft out by left and top and bottomRight out by right and bottom; negative
        // values pull edges inward, which is how shrink works through expandUniform.
        return new BoundingBox(this.topLeft.translate(-left, top), this.bottomRight.translate(right, -bottom));
    }

    public double getHeight() {
        if (height == 0) height = this.topLeft.yCoord - this.bottomRight.yCoord;
        return height;
    }

    @Override
    public PointList toPolygon() {
        PointList result = new PointList();
        // Builds a closed ring of five points that starts and ends at bottomRight and runs
        // counter-clockwise with y upward.
        result.addPoint(this.bottomRight);
        result.addPoint(this.topRight());
        result.addPoint(this.topLeft);
        result.addPoint(this.bottomLeft());
        result.addPoint(this.bottomRight);
        return result;
    }

    public BoundingBox extendTo(Point2D point) {
        if (this.isEmpty()) {
            return new BoundingBox(point);
        } else if (!this.contains(point)) {
            // Takes the union of box and point: box (0,0)-(2,3) extended to (5,-1) becomes topLeft
            // (0,3), bottomRight (5,-1).
            double minY = Math.min(point.yCoord, this.bottomRight.yCoord);
            double maxY = Math.max(point.yCoord, this.topLeft.yCoord);
            double minX = Math.min(point.xCoord, this.topLeft.xCoord);
            double maxX = Math.max(point.xCoord, this.bottomRight.xCoord);
            return new BoundingBox(new Point2D(minX, minY), new Point2D(maxX, maxY));
        } else {
            return this;
        }
    }

    public BoundingBox extendAll(Collection points) {
        // Folds extendTo over the points in iteration order; an empty collection returns this, and
        // any element that is not a Point2D makes the cast throw.
        BoundingBox result = this;
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            Point2D point = (Point2D) iterator.next();
            result = result.extendTo(point);
        }
        return result;
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    public double getLeft() {
        return this.topLeft.xCoord;
    }

    public boolean intersectsSegment(Point2D start, Point2D end) {
        // An endpoint inside accepts at once; the four paired tests then reject segments whose
        // endpoints both satisfy the same Point2D predicate against this box.
        if (contains(start) || contains(end)) {
            return true;
        } else if (start.isBelowMax(this) && end.isBelowMax(this)) {
            return false;
        } else if (start.isAboveMin(this) && end.isAboveMin(this)) {
            return false;
        } else if (start.isLeftOfMin(this) && end.isLeftOfMin(this)) {
            return false;
        } else if (start.isRightOfMax(this) && end.isRightOfMax(this)) {
            return false;
        } else if (Rect2.isLeftOfLine(this.topLeft, start, end)) {
            // the segment's line crosses the box when the corners lie on both of its sides
            return !Rect2.isLeftOfLine(this.topRight(), start, end)
                    || !Rect2.isLeftOfLine(this.bottomRight, start, end)
                    || !Rect2.isLeftOfLine(this.bottomLeft(), start, end);
        } else {
            // With topLeft on the other side of the line, any corner to its left means the corners
            // straddle it.
            return Rect2.isLeftOfLine(this.topRight(), start, end)
                    || Rect2.isLeftOfLine(this.bottomRight, start, end)
                    || Rect2.isLeftOfLine(this.bottomLeft(), start, end);
        }
    }

    public boolean intersects(BoundingBox rect) {
        // Tests in order whether either stored corner of rect is inside this box, whether rect
        // encloses this box, and whether any of rect's four edges crosses this box; the first true
        // result returns.
        if (rect == null) {
            throw new IllegalArgumentException("null rectangle");
        } else if (this.contains(rect.topLeft)) {
            return true;
        } else if (this.contains(rect.bottomRight)) {
            return true;
        } else if (rect.containsBox(this)) {
            return true;
        } else if (this.intersectsSegment(rect.topLeft, rect.bottomLeft())) {
            return true;
        } else if (this.intersectsSegment(rect.bottomLeft(), rect.bottomRight)) {
            return true;
        } else if (this.intersectsSegment(rect.topLeft, rect.topRight())) {
            return true;
        } else {
            return this.intersectsSegment(rect.topRight(), rect.bottomRight);
        }
    }
}
