/*
 * Measures a rectangle as a fixed ratio of its shorter side; equality and hashing depend only on
 * that ratio.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * A {@link RectMeasure} that scales the minimum dimension of the given
 * {@link RectF}.
 */
public final class MinDimensionScale implements RectMeasure {
    private final float ratio;

    public MinDimensionScale(float ratio) {
        this.ratio = ratio;
    }

    private static float minDimension(RectF rect) {
        return Math.min(rect.width(), rect.height());
    }

    /**
     * Example: ratio 0.5 on a 200 by 100 rect gives 0.5 × min(200, 100) = 50; a negative width
     * from an inverted rect passes through Math.min unchanged.
     */
    @Override public float measure(RectF parent) {
        return ratio * minDimension(parent);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MinDimensionScale)) return false;
        MinDimensionScale that = (MinDimensionScale) o;
        return ratio == that.ratio;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] { ratio });
    }
}
