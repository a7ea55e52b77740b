/*
 * Reads and writes two corner points, min then max, as four doubles inside a field of size 16
 * registered with a Context2. It derives a segment, a midpoint and a diagonal length from those
 * corners. Every accessor takes the ByteStore that holds the data, so one instance serves every
 * record laid out by the same context.
 */
package com.obsatro.online.sdk.common.internal;

public class BoxRenderer
        extends BufferField {
    public BoxRenderer(Context2 paramContext2) {
        super(paramContext2, 16);
    }

    public LineSegment getBox(ByteStore paramByteStore) {
        return new LineSegment(getMin(paramByteStore), getMax(paramByteStore));
    }

    public GeoPoint getExtent(ByteStore paramByteStore) {
        return getMin(paramByteStore).midpoint(getMax(paramByteStore));
    }

    public GeoPoint getMin(ByteStore paramByteStore) {
        double d1 = paramByteStore.getDouble(getBase());
        double d2 = paramByteStore.getDouble(getBase() + 4);
        return new GeoPoint(d1, d2);
    }

    public double getArea(ByteStore paramByteStore) {
        // This is the length of the min-to-max diagonal, in metres.
        return getBox(paramByteStore).getLength();
    }

    public GeoPoint getMax(ByteStore paramByteStore) {
        double d1 = paramByteStore.getDouble(getBase() + 8);
        double d2 = paramByteStore.getDouble(getBase() + 12);
        return new GeoPoint(d1, d2);
    }

    /**
     * Argument order is min first coordinate, min second, max first, max second. getMin and getMax
     * read them back in that order from offsets 0, 4, 8 and 12 past getBase().
     */
    public void setBox(ByteStore paramByteStore, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4) {
        paramByteStore.setDouble(getBase(), paramDouble1);
        paramByteStore.setDouble(getBase() + 4, paramDouble2);
        paramByteStore.setDouble(getBase() + 8, paramDouble3);
        paramByteStore.setDouble(getBase() + 12, paramDouble4);
    }
}
