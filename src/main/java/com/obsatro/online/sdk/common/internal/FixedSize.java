/*
 * Measures every rectangle as one constant size, so code that needs a RectMeasure can supply a
 * size that ignores the box.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.RectF;

/**
 * A RectMeasure that gives the same size for every rectangle.
 */
public final class FixedSize implements RectMeasure {
    private final float size;

    public FixedSize(float size) {
        this.size = size;
    }

    @Override
    public float measure(RectF box) {
        // The box is never read, so even a null box gives this size.
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FixedSize && ((FixedSize) o).size == size;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(size);
    }
}
