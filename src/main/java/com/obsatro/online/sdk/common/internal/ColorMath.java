package com.obsatro.online.sdk.common.internal;

import androidx.core.graphics.ColorUtils;

/**
 * ARGB colour arithmetic.
 */
public abstract class ColorMath {
    public static int setAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /** Relative luminance, 0 for black to 1 for white. */
    public static double luminance(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    /** Draws overlay over background and gives the resulting colour. */
    public static int composite(int overlay, int background) {
        return ColorUtils.compositeColors(overlay, background);
    }
}
