package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.graphics.Color;

public class ColorTinter {

    /**
     * round(5.1) = 5.
     */
    private static final int ALPHA_LIMIT = (int) Math.round(255.0 * 0.02);
    private final boolean enabled;
    private final int color;
    private final int overlayColor;
    private final int alpha;
    private final float scale;

    public ColorTinter(Context context) {
        // read from styleable resources
        this(
                ResourceBooleans.resolveBoolean(context, StyleResourceIds.enabledRes, false),
                ColorUtils.resolveColorOr(context, StyleResourceIds.colorRes, 0),
                ColorUtils.resolveColorOr(context, StyleResourceIds.overlayColorRes, Color.TRANSPARENT),
                ColorUtils.resolveColorOr(context, StyleResourceIds.alphaRes, Color.TRANSPARENT),
                context.getResources().getDisplayMetrics().density);
    }

    public ColorTinter(boolean enabled, int color, int overlayColor, int alpha, float scale) {
        this.enabled = enabled;
        this.color = color;
        this.overlayColor = overlayColor;
        this.alpha = alpha;
        this.scale = scale;
    }

    /**
     * Compares the opaque form of the given color with {@code alpha}.
     */
    private boolean matchesAlpha(int color) {
        return IntMath.mask(color, 0xFF) == alpha;
    }

    /**
     * Computes the tinting factor for blending with new color.
     *
     * @param rate input value, scaled by {@code scale}
     * @return computed factor using the scale adjustment
     */
    public float computeFactor(float rate) {
        // A non-positive scale or rate gives factor 0, which leaves the colour unchanged and skips
        // the log.
        if (scale <= 0.0f || rate <= 0.0) {
            return 0.0f;
        }
        // Grows logarithmically from 0.02 and is capped at 1. For example, with rate equal to
        // scale: log1p(1) ≈ 0.693, 2 + 4.5 × 0.693 ≈ 5.12, then /100 ≈ 0.051.
        return Math.min((2.0f + 9.0f / 2.0f * (float) Math.log1p(rate / scale)) / 100.0f, 1.0f);
    }

    /**
     * Applies new color to the attribute ARGB color.
     *
     * @param argb original color
     * @param rate input value for {@link #computeFactor(float)}
     * @return new color in the original alpha
     */
    public int applyTint(int argb, float rate) {
        float factor = computeFactor(rate);
        // Captured before blending so the original alpha can be restored at the end.
        int alpha = Color.alpha(argb);

        argb = ColorUtils.blendColors(IntMath.mask(argb, 0xFF), color, factor);

        // The overlay is applied only when some tint was applied and an overlay colour is
        // configured.
        if (factor > 0.0f && overlayColor != Color.TRANSPARENT) {
            int overlay = IntMath.mask(overlayColor, ALPHA_LIMIT);

            argb = ColorUtils.compositeOver(argb, overlay);
        }

        return IntMath.mask(argb, alpha);
    }

    /**
     * Apply tint color if possible.
     *
     * @param color original color
     * @param rate  input value for {@link #computeFactor(float)}
     * @return tinted color or the original one
     */
    public int tintIfEnabled(int color, float rate) {
        // The colour is returned untouched unless tinting is enabled and it matches the configured
        // alpha.
        return enabled && matchesAlpha(color) ? applyTint(color, rate) : color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
