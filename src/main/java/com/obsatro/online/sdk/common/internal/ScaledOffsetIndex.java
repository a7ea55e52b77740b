package com.obsatro.online.sdk.common.internal;

/**
 * An offset index whose value is stored as an integer scaled by a fixed factor.
 */
public class ScaledOffsetIndex extends OffsetIndex {

    final double scale;

    /**
     * @param scale        the factor between the stored value and the real value
     */
    public ScaledOffsetIndex(Context2 offsetAmount, double scale) {
        super(offsetAmount, 2);
        this.scale = scale;
    }

    public double read(ByteStore block) {
        // The stored integer is divided by scale: stored 1234 with scale 100 reads as 12.34.
        return block.getShort(getBase()) / (double)scale;
    }

    public void write(ByteStore block, double value) {
        // Rounds to the nearest step: 12.346 with scale 100 is stored as 1235.
        block.setShort(getBase(), (int)Math.round(value * (double)scale));
    }
}
