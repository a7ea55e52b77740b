/*
 * Checks Bounds.intersectsSegment on a 1°×1° box with three segments: one crossing it from side to
 * side, one starting inside it and ending far away, and one passing north of it.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpatialTreeTest {

    @Test
    public void segmentCrossingTheBoxIntersectsIt() {
        Bounds box = new Bounds(new GeoPoint(50, 4), new GeoPoint(51, 5));
        assertTrue(box.intersectsSegment(new GeoPoint(50.5, 3), new GeoPoint(50.5, 6)));
        // The segment starts inside the box, so it counts even though its end is far outside.
        assertTrue(box.intersectsSegment(new GeoPoint(50.5, 4.5), new GeoPoint(60, 60)));
        // Latitude 52 lies above the box's top edge at 51.
        assertFalse(box.intersectsSegment(new GeoPoint(52, 3), new GeoPoint(52, 6)));
    }
}
