/*
 * Writes a bounds value as two latitude/longitude pairs through the offset index, with the min
 * corner at offset 0 and the max corner at offset 8.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Writes bounds as two coordinate pairs.
 */
public class BoundsRenderer extends OffsetIndex {

    public BoundsRenderer(final Context2 logger) {
        super(logger, 16);
    }

    public void render(final ByteStore writer, final Bounds bounds) {
        writer.setDoublePair(this.withOffset(0), bounds.min.latitude, bounds.min.longitude);
        writer.setDoublePair(this.withOffset(8), bounds.max.latitude, bounds.max.longitude);
    }
}
