package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SpatialTreeTest {

    private static SpatialItem item(final int id, final double lat, final double lon) {
        return new SpatialItem() {
            public Bounds getBounds() {
                return new Bounds(new GeoPoint(lat, lon));
            }

            public int getId() {
                return id;
            }
        };
    }

    @Test
    public void treeSplitsIntoQuadrantsAndKeepsEveryItem() {
        Bounds box = new Bounds(new GeoPoint(50, 4), new GeoPoint(52, 6));
        Bounds[] quadrants = box.getConfiguration();
        assertEquals(new Bounds(new GeoPoint(50, 4), new GeoPoint(51, 5)), quadrants[0]);
        assertEquals(new Bounds(new GeoPoint(51, 5), new GeoPoint(52, 6)), quadrants[3]);
        List items = new ArrayList();
        for (int i = 0; i < 9; i++) {
            items.add(item(i, 50 + (i % 3), 4 + (i / 3)));
        }
        TreeNode root = new TreeNode(items);
        assertEquals(9, root.size());
        assertEquals(box, root.getBounds());
    }

    @Test
    public void segmentCrossingTheBoxIntersectsIt() {
        Bounds box = new Bounds(new GeoPoint(50, 4), new GeoPoint(51, 5));
        assertTrue(box.intersectsSegment(new GeoPoint(50.5, 3), new GeoPoint(50.5, 6)));
        assertTrue(box.intersectsSegment(new GeoPoint(50.5, 4.5), new GeoPoint(60, 60)));
        assertFalse(box.intersectsSegment(new GeoPoint(52, 3), new GeoPoint(52, 6)));
    }

    @Test
    public void languageCodesReadBackAsVarintWriterWritesThem() {
        byte[] bytes = new VarintWriter().writeVarint(100).writeVarint(-3).writeVarint(0).toByteArray();
        CoordinateReader reader = new CoordinateReader();
        reader.setData(bytes);
        assertEquals(100, reader.readVarint());
        assertEquals(-3, reader.readVarint());
        assertEquals(0, reader.readVarint());
        assertTrue(reader.isAtEnd());
    }
}
