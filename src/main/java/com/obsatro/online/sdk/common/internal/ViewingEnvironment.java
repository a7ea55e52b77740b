/*
 * Turns four viewing inputs into a fixed set of CAM16 factors in one call to make, which stores
 * them through the private constructor; the getters only hand them back.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * CAM16 viewing conditions: the values derived once from the white point, adapting luminance,
 * background lightness and surround that ColorAppearance's forward and inverse models use.
 */
final class ViewingEnvironment {
    /** sRGB-like conditions: D65 white, background L* 50, average surround. */
    static final ViewingEnvironment DEFAULT = make(ColorSpaceUtils.WHITE_POINT_D65,
            (float) (200.0f / Math.PI * ColorSpaceUtils.yFromLStar(50.0f) / 100.0f), 50.0f, 2.0f, false);

    private final float backgroundRatio;
    private final float whiteResponse;
    private final float backgroundInduction;
    private final float chromaticInductionBackground;
    private final float surround;
    private final float chromaticInduction;
    private final float[] adaptationFactors;
    private final float luminanceAdaptation;
    private final float luminanceAdaptationRoot;
    private final float exponentBase;

    private ViewingEnvironment(float backgroundRatio, float whiteResponse, float backgroundInduction,
            float chromaticInductionBackground, float surround, float chromaticInduction,
            float[] adaptationFactors, float luminanceAdaptation, float luminanceAdaptationRoot,
            float exponentBase) {
        this.backgroundRatio = backgroundRatio;
        this.whiteResponse = whiteResponse;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInductionBackground = chromaticInductionBackground;
        this.surround = surround;
        this.chromaticInduction = chromaticInduction;
        this.adaptationFactors = adaptationFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.exponentBase = exponentBase;
    }

    /**
     * surround is 0 (dark) to 2 (average); the surround factor F is 0.8 + surround / 10.
     */
    static ViewingEnvironment make(float[] whitePoint, float adaptingLuminance, float backgroundLStar,
            float surround, boolean discountingIlluminant) {
        float[][] m = ColorSpaceUtils.XYZ_TO_CONE_RESPONSE;
        float[] white = new float[3];
        for (int row = 0; row < 3; row++) {
            // Cone response of the white: each row of the matrix times the white point's X, Y and
            // Z.
            white[row] = whitePoint[0] * m[row][0] + whitePoint[1] * m[row][1] + whitePoint[2] * m[row][2];
        }
        float f = 0.8f + surround / 10.0f;
        // c follows two straight pieces joined at f 0.9: f 0.8 gives 0.525, f 0.9 gives 0.59 and f
        // 1.0 gives 0.69.
        float c = f >= 0.9f ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        // Degree of adaptation D is 1 when the illuminant is discounted and otherwise grows with
        // adapting luminance; the next line clamps it to 0..1.
        float d = discountingIlluminant ? 1.0f
                : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        d = Math.max(0.0f, Math.min(1.0f, d));
        float[] rgbD = new float[3];
        for (int i = 0; i < 3; i++) {
            // With D 1 each factor is 100 over the white's cone response; with D 0 it is 1, which
            // leaves the channel unscaled.
            rgbD[i] = 100.0f / white[i] * d + 1.0f - d;
        }
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        // Luminance-level adaptation fl: at adapting luminance 1, k is 1/6, k4 is about 0.00077
        // and fl is about 0.17.
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        // n is the background's relative luminance; for n 0.2, z is about 1.93 and nbb about 1.00.
        float n = ColorSpaceUtils.yFromLStar(backgroundLStar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            float factor = (float) Math.pow(fl * rgbD[i] * white[i] / 100.0, 0.42);
            // Compression: each response stays below 400 and nears it as the powered value grows.
            rgbA[i] = 400.0f * factor / (factor + 27.13f);
        }
        // Achromatic response of the white, with red weighted twice and blue 0.05.
        float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
        // Arguments follow the constructor order: n, aw, nbb twice, c, f, the rgbD factors, fl,
        // its fourth root and z.
        return new ViewingEnvironment(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    private static float lerp(float start, float stop, float amount) {
        // An amount of 0 gives start and 1 gives stop; values outside 0..1 extrapolate.
        return start + (stop - start) * amount;
    }

    float getBackgroundRatio() {
        return backgroundRatio;
    }

    float getWhiteResponse() {
        return whiteResponse;
    }

    float getBackgroundInduction() {
        return backgroundInduction;
    }

    float getChromaticInductionBackground() {
        return chromaticInductionBackground;
    }

    float getSurround() {
        return surround;
    }

    float getChromaticInduction() {
        return chromaticInduction;
    }

    float[] getAdaptationFactors() {
        return adaptationFactors;
    }

    float getLuminanceAdaptation() {
        return luminanceAdaptation;
    }

    float getLuminanceAdaptationRoot() {
        return luminanceAdaptationRoot;
    }

    float getExponentBase() {
        return exponentBase;
    }
}
