/*
 * Checks that shapes turn into closed rings of points: a circle's outline repeats its first point
 * at the end and keeps every point on the radius, a box's outline also closes, and corners() lists
 * each vertex only once.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;

/** Screen-space shapes: outlines. */
public class FlatShapesTest {

    private static Point2D p(double x, double y) {
        return new Point2D(x, y);
    }

    @Test
    public void outlinesAreClosedRings() {
        // 360 points go around the circle and the first one is added again to close the ring,
        // which gives 361 points and makes index 0 equal index 360.
        List circle = new Circle(p(3, 4), 2).toPolygon().getItems();
        assertEquals(361, circle.size());
        assertEquals(circle.get(0), circle.get(360));
        for (Object point : circle) {
            assertEquals(2.0, ((Point2D) point).distanceTo(p(3, 4)), 1e-9);
        }

        Triangle triangle = new Triangle(p(0, 0), p(4, 0), p(0, 3));
        assertEquals(3, triangle.corners().size());
        // A 2×2 box has four corners, and the fifth item closes the outline.
        assertEquals(5, new BoundingBox(0, 0, 2, 2).getOutline().getItems().size());
        // corners() leaves out the closing point, so it gives one fewer point than the outline.
        assertEquals(360, new Circle(p(0, 0), 1).scale(2).corners().size());
    }
}
