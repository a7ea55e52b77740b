/*
 * Interpolator that blends linearly between evenly spaced samples, with the first sample at input
 * 0 and the last at input 1.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.animation.Interpolator;

abstract class LookupInterpolator
implements Interpolator {
    private final float[] values;
    private final float step;

    protected LookupInterpolator(float[] values) {
        this.values = values;
        // Needs at least two samples; the gap between neighbouring samples is one over the number
        // of intervals.
        this.step = 1.0f / (float)(values.length - 1);
    }

    @Override
    public float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // Clamping to length minus 2 keeps index+1 in range. Example: with five values the step is
        // 0.25, and f=0.6 gives index 2 and fraction (0.6-0.5)/0.25=0.4 between values[2] and
        // values[3].
        int index = Math.min((int)((float)(values.length - 1) * f), values.length - 2);
        float step = this.step;
        values = this.values;
        float start = values[index];
        return start + (f - (float)index * step) / step * (values[index + 1] - start);
    }
}
