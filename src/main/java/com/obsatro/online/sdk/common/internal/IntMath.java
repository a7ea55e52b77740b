package com.obsatro.online.sdk.common.internal;

import androidx.core.graphics.ColorUtils;

/**
 * Bit helpers on packed ARGB ints.
 */
public abstract class IntMath {
    /** The colour with its alpha byte replaced by alpha (0..255). */
    public static int mask(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
