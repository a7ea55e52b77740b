/*
 * Measures a rectangle by adding a fixed offset to another measure's result and clamping at zero.
 * The constructor flattens nested instances into one, so equality compares the innermost measure
 * and the summed offset.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.RectF;

import java.util.Arrays;

public final class PaddedMeasure implements RectMeasure {

    private final RectMeasure inner;
    private final float offset;

    /**
     * Flattening sums offsets: PaddedMeasure(2, PaddedMeasure(3, m)) stores m with offset 5 and
     * equals PaddedMeasure(5, m).
     */
    public PaddedMeasure(float offset, RectMeasure inner) {
        RectMeasure other = inner;
        float otherOffset = offset;
        while (other instanceof PaddedMeasure) {
            otherOffset += ((PaddedMeasure) other).offset;
            other = ((PaddedMeasure) other).inner;
        }

        this.inner = other;
        this.offset = otherOffset;
    }

    @Override
    public float measure(RectF bounds) {
        // A negative offset cannot push the result below zero: inner 4 with offset -6 gives 0.
        return Math.max(0f, inner.measure(bounds) + offset);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaddedMeasure)) return false;
        PaddedMeasure that = (PaddedMeasure) o;
        return inner.equals(that.inner) && (offset == that.offset);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{inner, offset});
    }

}
