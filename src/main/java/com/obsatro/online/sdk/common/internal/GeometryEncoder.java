package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Encodes a polygon ring given as integer x,y pairs into the command integers of a Mapbox vector
 * tile feature geometry: MoveTo the first point, LineTo the others as zigzag deltas, ClosePath.
 * A ring whose last point repeats the first leaves that point to ClosePath.
 */
public class GeometryEncoder {
    private static final int MOVE_TO = 1;
    private static final int LINE_TO = 2;
    private static final int CLOSE_PATH = 7;

    private final ProtoBytes packed = new ProtoBytes();

    private static int command(int id, int count) {
        return (id & 0x7) | (count << 3);
    }

    /**
     * Appends one ring; the keys of the pairs are x and the values y, both Integers. Fewer than
     * one point writes nothing.
     */
    public void encode(List<KeyValuePair> ring) {
        List<KeyValuePair> points = new ArrayList<KeyValuePair>(ring);
        if (points.size() > 1) {
            KeyValuePair first = points.get(0);
            KeyValuePair last = points.get(points.size() - 1);
            if (first.key.equals(last.key) && first.value.equals(last.value)) {
                points.remove(points.size() - 1);
            }
        }
        if (points.isEmpty()) {
            return;
        }
        int x = 0;
        int y = 0;
        for (int i = 0; i < points.size(); i++) {
            int px = ((Integer) points.get(i).key).intValue();
            int py = ((Integer) points.get(i).value).intValue();
            if (i == 0) {
                this.packed.writeVarint(command(MOVE_TO, 1));
            } else if (i == 1) {
                this.packed.writeVarint(command(LINE_TO, points.size() - 1));
            }
            this.packed.writeVarint(ProtoBytes.zigzag(px - x));
            this.packed.writeVarint(ProtoBytes.zigzag(py - y));
            x = px;
            y = py;
        }
        this.packed.writeVarint(command(CLOSE_PATH, 1));
    }

    /**
     * The packed command integers, as the geometry field holds them.
     */
    public byte[] getBytes() {
        return this.packed.toByteArray();
    }
}
