package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

/** Screen-space shapes: side-of-line tests, segment/box crossing, symbol mirroring and outlines. */
public class FlatShapesTest {

    private static Point2D p(double x, double y) {
        return new Point2D(x, y);
    }

    @Test
    public void segmentsCrossABoxOnlyWhenItsLineSeparatesTheCorners() {
        assertTrue(Rect2.isLeftOfLine(p(0, 1), p(0, 0), p(1, 0)));
        assertFalse(Rect2.isLeftOfLine(p(0, -1), p(0, 0), p(1, 0)));
        assertFalse(Rect2.isLeftOfLine(p(5, 0), p(0, 0), p(1, 0)));

        BoundingBox box = new BoundingBox(0, 0, 10, 10);
        // both ends outside, on different sides; the line y = x + 7 passes through the box
        assertTrue(box.intersectsSegment(p(-2, 5), p(5, 12)));
        // the line y = x + 11 passes above the top-left corner
        assertFalse(box.intersectsSegment(p(-2, 9), p(1, 12)));
        assertTrue(box.intersects(new BoundingBox(5, 5, 20, 20)));
        assertFalse(box.intersects(new BoundingBox(11, 11, 20, 20)));
    }

    @Test
    public void symbolSegmentsAreMirroredWithinTheirHeightThenScaled() {
        Rect2 bar = new Rect2(p(10, 20), p(30, 40)).withRotation(100).scale(2);
        assertEquals(p(20, 158), bar.start);
        assertEquals(p(60, 118), bar.end);
    }

    @Test
    public void outlinesAreClosedRings() {
        List circle = new Circle(p(3, 4), 2).toPolygon().getItems();
        assertEquals(361, circle.size());
        assertEquals(circle.get(0), circle.get(360));
        for (Object point : circle) {
            assertEquals(2.0, ((Point2D) point).distanceTo(p(3, 4)), 1e-9);
        }

        Triangle triangle = new Triangle(p(0, 0), p(4, 0), p(0, 3));
        assertEquals(triangle.getOutline().getItems(), triangle.toPolygon().getItems());
        assertEquals(3, triangle.corners().size());
        assertEquals(5, new BoundingBox(0, 0, 2, 2).getOutline().getItems().size());
        assertEquals(360, new Circle(p(0, 0), 1).scale(2).corners().size());
    }
}
