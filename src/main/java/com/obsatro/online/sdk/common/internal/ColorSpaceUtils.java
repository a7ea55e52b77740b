package com.obsatro.online.sdk.common.internal;

/**
 * sRGB, CIE XYZ and CAM16 cone-response conversions used by ColorAppearance. XYZ and Y are on a
 * 0..100 scale.
 */
abstract class ColorSpaceUtils {
    /** XYZ to CAM16 cone responses (R, G, B). */
    static final float[][] XYZ_TO_CONE_RESPONSE = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** Inverse of XYZ_TO_CONE_RESPONSE. */
    static final float[][] CONE_RESPONSE_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.0499644f}};

    /** D65 reference white. */
    static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** Linear sRGB (0..100) to XYZ. */
    static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    /** Linear value (0..100) of one 8-bit sRGB channel. */
    static float linearized(int channel) {
        float normalized = channel / 255.0f;
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** Writes the X, Y and Z of the colour into xyzOut[0..2]. */
    static void xyzFromArgb(int argb, float[] xyzOut) {
        float r = linearized((argb >> 16) & 0xff);
        float g = linearized((argb >> 8) & 0xff);
        float b = linearized(argb & 0xff);
        for (int row = 0; row < 3; row++) {
            xyzOut[row] = r * SRGB_TO_XYZ[row][0] + g * SRGB_TO_XYZ[row][1] + b * SRGB_TO_XYZ[row][2];
        }
    }

    /** Relative luminance Y (0..100) of the colour. */
    static float yFromArgb(int argb) {
        float r = linearized((argb >> 16) & 0xff);
        float g = linearized((argb >> 8) & 0xff);
        float b = linearized(argb & 0xff);
        return r * SRGB_TO_XYZ[1][0] + g * SRGB_TO_XYZ[1][1] + b * SRGB_TO_XYZ[1][2];
    }

    /** Opaque gray whose luminance is y (0..100, clamped). */
    static int argbFromY(float y) {
        float linear = Math.max(0.0f, Math.min(1.0f, y / 100.0f));
        float encoded = linear <= 0.0031308f
                ? linear * 12.92f
                : 1.055f * (float) Math.pow(linear, 1.0 / 2.4) - 0.055f;
        int component = Math.round(Math.max(0.0f, Math.min(1.0f, encoded)) * 255.0f);
        return 0xff000000 | (component << 16) | (component << 8) | component;
    }

    /** CIE Y (0..100) of a CIE L* lightness. */
    static float yFromLStar(float lStar) {
        if (lStar > 8.0f) {
            float root = (lStar + 16.0f) / 116.0f;
            return root * root * root * 100.0f;
        }
        return lStar / (24389.0f / 27.0f) * 100.0f;
    }
}
