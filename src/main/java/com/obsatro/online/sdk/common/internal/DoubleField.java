package com.obsatro.online.sdk.common.internal;

/**
 * A double field of a binary record, stored as a 64-bit fixed-point number: the value times the
 * scale, truncated. A scale of 1000 keeps three decimals.
 */
public class DoubleField extends BufferField {

    private final double scale;

    public DoubleField(Context2 context, double scale) {
        super(context, 8);
        if (scale <= 0.0) {
            throw new IllegalArgumentException("scale should be positive: " + scale);
        }
        this.scale = scale;
    }

    public double read(Buffer buffer) {
        return buffer.getLong(getBase()) / scale;
    }

    public void write(Buffer buffer, double value) {
        buffer.setLong(getBase(), (long) (value * scale));
    }
}
