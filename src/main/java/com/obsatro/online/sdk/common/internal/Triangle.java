/*
 * A three-vertex shape whose bounding box is computed once in the constructor; the vertices are
 * final, so the box stays valid. scale and rounded return new triangles. getOutline closes the
 * loop by repeating the first vertex, so it holds four points.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class Triangle
extends Shape {
    private final BoundingBox bounds;
    public final Point2D first;
    public final Point2D second;
    public final Point2D third;

    public Triangle(Point2D first, Point2D second, Point2D third) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.bounds = new BoundingBox(first).extendTo(second).extendTo(third);
    }

    @Override
    public List getVertices() {
        List list = new ArrayList<>();
        list.add(this.first);
        list.add(this.second);
        list.add(this.third);
        return list;
    }

    /**
     * Shifts each vertex's y coordinate by amount, which is widened to double.
     */
    public Triangle rounded(int amount) {
        double d = amount;
        return new Triangle(this.first.adjustYBy(d), this.second.adjustYBy(d), this.third.adjustYBy(d));
    }

    @Override
    public Triangle scale(double factor) {
        return new Triangle(this.first.scale(factor), this.second.scale(factor), this.third.scale(factor));
    }

    @Override
    public PointList getOutline() {
        PointList pointList = new PointList();
        pointList.addPoint(this.first);
        pointList.addPoint(this.second);
        pointList.addPoint(this.third);
        pointList.addPoint(this.first);
        return pointList;
    }
}
