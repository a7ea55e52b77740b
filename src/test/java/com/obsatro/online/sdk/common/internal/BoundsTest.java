package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoundsTest {
    private final GeoPoint a = new GeoPoint(52.0, 4.0);
    private final GeoPoint b = new GeoPoint(53.0, 5.0);

    @Test
    public void cornersInAnyOrderGiveSameBox() {
        assertEquals(new Bounds(a, b), new Bounds(b, a));
        assertEquals(new Bounds(a, b), new Bounds(new GeoPoint(52.0, 5.0), new GeoPoint(53.0, 4.0)));
    }

    @Test
    public void containmentIncludesEdges() {
        Bounds box = new Bounds(a, b);
        assertTrue(box.contains(a));
        assertTrue(box.contains(new GeoPoint(52.5, 4.5)));
        assertFalse(box.contains(new GeoPoint(53.01, 4.5)));
        assertTrue(box.contains(new Bounds(new GeoPoint(52.2, 4.2), new GeoPoint(52.3, 4.3))));
        assertFalse(Bounds.EMPTY.contains(a));
    }

    @Test
    public void unionAndOverlap() {
        Bounds box = new Bounds(a).extend(b);
        assertEquals(new Bounds(a, b), box);
        assertEquals(box, Bounds.EMPTY.extend(box));
        assertTrue(box.overlaps(new Bounds(b, new GeoPoint(54.0, 6.0))));
        assertFalse(box.overlaps(new Bounds(new GeoPoint(54.0, 6.0))));
    }

    @Test
    public void distancesInMeters() {
        Bounds box = new Bounds(a, b);
        assertEquals(0.0, box.distanceTo(new GeoPoint(52.5, 4.5)), 0.0);
        assertEquals(111111.1, box.distanceTo(new GeoPoint(54.0, 4.5)), 1.0);
        assertEquals(111111.1, box.getHeight(), 1.0);
        Bounds grown = new Bounds(a).expand(1000.0);
        assertEquals(2000.0, grown.getHeight(), 1.0);
        assertEquals(2000.0, grown.getWidth(), 1.0);
        assertTrue(grown.contains(a.translateMeters(999.0, 0.0)));
    }

    @Test
    public void areaTextRoundTrips() {
        Bounds box = new Bounds(a, b);
        assertEquals(box, Bounds.parse(box.toAreaString()));
    }
}
