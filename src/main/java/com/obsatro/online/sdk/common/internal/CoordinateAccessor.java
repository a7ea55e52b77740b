/*
 * Reads and writes a pair of doubles, an x and a y, in a ByteStore at this field's base offset,
 * registered as an 8-byte field.
 */
package com.obsatro.online.sdk.common.internal;

public class CoordinateAccessor extends BufferField {
    public CoordinateAccessor(final Context2 context2) {
        super(context2, 8);
    }

    public GeoPoint readPoint(final ByteStore byteStore) {
        return new GeoPoint(this.readX(byteStore), this.readY(byteStore));
    }

    public double readX(final ByteStore byteStore) {
        return byteStore.getDouble(this.getBase());
    }

    public double readY(final ByteStore byteStore) {
        return byteStore.getDouble(this.getBase() + 4);
    }

    public void writeCoordinates(final ByteStore byteStore, final double n, final double n2) {
        byteStore.setDouble(this.getBase(), n);
        byteStore.setDouble(this.getBase() + 4, n2);
    }

    /**
     * Rejects null with IllegalArgumentException; otherwise stores latitude in the x slot and
     * longitude in the y slot.
     */
    public void writePoint(final ByteStore byteStore, final GeoPoint geoPoint) {
        if (geoPoint == null) {
            throw new IllegalArgumentException("point is null");
        }
        this.writeCoordinates(byteStore, geoPoint.latitude, geoPoint.longitude);
    }
}
