package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat shape in screen coordinates (Point2D). It gives its outline as a closed ring (toPolygon,
 * also called getOutline) and its vertices in outline order (corners, also called getVertices).
 * Each subclass overrides at least one of these four, and the others are derived from it; a
 * subclass that overrides none of them (PointList) must not call them.
 */
public abstract class Shape {

    /** The closed outline ring; by default the same ring as getOutline. */
    public PointList toPolygon() {
        return getOutline();
    }

    /** The closed outline ring; by default the vertices with the first one repeated at the end. */
    public PointList getOutline() {
        return new PointList(getVertices());
    }

    /** The vertices in outline order; by default the same list as corners. */
    public List getVertices() {
        return corners();
    }

    /** The vertices in outline order; by default the outline ring without its closing point. */
    public List corners() {
        List ring = toPolygon().getItems();
        return new ArrayList(ring.subList(0, ring.size() - 1));
    }

    /** This shape scaled about the origin; by default its outline ring with every point scaled. */
    public Shape scale(double factor) {
        List scaled = new ArrayList();
        for (Object point : toPolygon().getItems()) {
            scaled.add(((Point2D) point).scale(factor));
        }
        return new PointList(scaled);
    }
}
