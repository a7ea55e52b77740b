package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A straight segment between two screen points, as the canvases draw it.
 */
public class Rect2 extends Shape {
    public final Point2D start;
    public final Point2D end;

    public Rect2(Point2D start, Point2D end) {
        this.start = start;
        this.end = end;
    }

    /**
     * True when point lies strictly to the left of the directed line from lineStart to lineEnd
     * (y growing upward): the cross product of (lineEnd - lineStart) and (point - lineStart) is
     * positive. A point on the line is not to the left.
     */
    public static boolean isLeftOfLine(Point2D point, Point2D lineStart, Point2D lineEnd) {
        return (lineEnd.xCoord - lineStart.xCoord) * (point.yCoord - lineStart.yCoord)
                - (lineEnd.yCoord - lineStart.yCoord) * (point.xCoord - lineStart.xCoord) > 0;
    }

    /**
     * Mirrors both ends vertically within a range of the given height, so each y becomes
     * height - 1 - y, as Circle.withYOffset and BoundingBox.scaleAtBottomLeft do; SymbolRenderer
     * passes the 100-unit height of its symbols.
     */
    public Rect2 withRotation(double height) {
        return new Rect2(this.start.adjustYBy(height), this.end.adjustYBy(height));
    }

    @Override
    public Rect2 scale(double factor) {
        return new Rect2(this.start.scale(factor), this.end.scale(factor));
    }

    @Override
    public List getVertices() {
        List list = new ArrayList();
        list.add(this.start);
        list.add(this.end);
        return list;
    }
}
