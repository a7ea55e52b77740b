/*
 * A labelled value that is mapped to a display color and a severity level using the static
 * thresholds.
 */
package com.obsatro.online.sdk.common.internal;

public class Magnitude extends BaseEntity {

    public static enum Level2 {
        NONE, LIGHT, MEDIUM, HEAVY, SEVERE;
    }

    /**
     * The thresholds are public and non-final, so changing one changes getLevel for every
     * instance.
     */
    public static double LIGHT_THRESHOLD = 1;
    public static double MEDIUM_THRESHOLD = 3;
    public static double HEAVY_THRESHOLD = 8;

    public final double value;

    public final String label;

    public Magnitude(double value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getColor() {
        int alpha, red, green, blue;
        double value;
        if (this.value == 0) {
            value = 0;
        } else {
            // Example: value 1 gives log10 0, so (0 + 1) * 43 = 43, and value 10 gives 86; the
            // result is clamped to 0..100, so values below 0.1 map to 0.
            value = Math.max(0, Math.min((Math.log10(this.value) + 1) * 43, 100));
        }
        // Scales 0..100 to 0..255; for 43 this gives 109.65, rounded to 110.
        int percentage = (int)Math.round(value * 255 / 100);
        alpha = 255;
        // Red falls fastest: percentage 110 gives max(0, 255 - 132) = 123, green 255 - 88 = 167
        // and blue 255 - 44 = 211.
        red = Math.max(0, alpha - percentage * 306 / alpha);
        green = alpha - percentage * 204 / alpha;
        blue = alpha - percentage * 102 / alpha;
        // Packs an opaque ARGB int; green and blue stay non-negative because percentage peaks at
        // 255.
        return (alpha << 24) + (red << 16) + (green << 8) + blue;
    }

    public Magnitude.Level2 getLevel() {
        // A negative value is below 1, so it falls into LIGHT rather than NONE.
        if (value == 0) {
            return Magnitude.Level2.NONE;
        }
        if (this.value < Magnitude.LIGHT_THRESHOLD) {
            return Magnitude.Level2.LIGHT;
        } else if (this.value < Magnitude.MEDIUM_THRESHOLD) {
            return Magnitude.Level2.MEDIUM;
        } else if (this.value < Magnitude.HEAVY_THRESHOLD) {
            return Magnitude.Level2.HEAVY;
        } else {
            return Magnitude.Level2.SEVERE;
        }
    }

}
