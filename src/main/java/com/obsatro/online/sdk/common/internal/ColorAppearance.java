/*
 * Converts between packed ARGB colors and CAM16-style appearance attributes, and searches for a
 * color with a given hue, chroma and luminance Y. fromRgb runs computeAppearance forward under the
 * default viewing environment, and toArgb runs the inverse steps back through XYZ to ARGB.
 * solveArgb bisects chroma from the requested value downwards. For each chroma, solveForColor
 * bisects lightness until a rendered color's Y is close to the target and its hue survives the
 * round trip. Instances are immutable, and every conversion reads its constants from a
 * ViewingEnvironment.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Color appearance attributes of a color: hue, chroma, lightness, brightness, colorfulness,
 * saturation and the uniform J', a', b' coordinates.
 */
public class ColorAppearance
{
    /**
     * Hue angle in degrees; fromRgb always produces a value in [0, 360).
     */
    private final float hue;

    private final float chroma;

    private final float lightness;

    private final float brightness;

    private final float colorfulness;

    private final float saturation;

    /**
     * jPrime, aPrime and bPrime are the uniform-space coordinates that distanceTo compares.
     */
    private final float jPrime;

    private final float aPrime;

    private final float bPrime;

    /**
     * Argument order matches what fromRgb and fromJchWithViewing pass: hue, chroma, J, Q, M, s,
     * then J', a', b'.
     */
    ColorAppearance(
        float hue,
        float chroma,
        float lightness,
        float brightness,
        float colorfulness,
        float saturation,
        float jPrime,
        float aPrime,
        float bPrime)
    {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jPrime = jPrime;
        this.aPrime = aPrime;
        this.bPrime = bPrime;
    }

    /**
     * Returns a color of the given hue and chroma whose luminance is within 0.2 of y, or null if
     * none is found. Lightness is bisected over [0, 100] until the interval is no wider than 0.01,
     * which takes 14 halvings (100 / 2^14 ≈ 0.006). A later accepted guess replaces an earlier
     * one.
     */
    private static ColorAppearance solveForColor(float hue, float chroma, float y)
    {
        ColorAppearance answer = null;
        // 1000 is larger than any error or distance accepted below, so the early exit can only
        // follow an exact match.
        float bestError = 1000f;
        float bestDegree = 1000f;

        float high = 100f;
        float mid;
        float low = 0f;

        // binary search over the lightness
        while (Math.abs(low - high) > 0.01f) {
            mid = low + ((high - low) / 2f);
            // Each probe renders the JCh guess to ARGB under the default environment and measures
            // the rendered luminance.
            int argb = ColorAppearance.fromJchValues(mid, chroma, hue).toArgbDefault();
            float bestColorY = ColorSpaceUtils.yFromArgb(argb);
            float error = Math.abs(y - bestColorY);
            if (error < 0.2f) {
                // Re-reads the rendered ARGB and compares it with the same lightness and chroma at
                // the requested hue. Guesses that drift more than 1 in distance are rejected, for
                // example when rendering clipped the color.
                ColorAppearance answerCandidate = ColorAppearance.fromRgb(argb);
                float degree = answerCandidate.distanceTo(ColorAppearance
                    .fromJchValues(answerCandidate.getLightness(),
                        answerCandidate.getChroma(), hue));
                if (degree <= 1f) {
                    answer = answerCandidate;
                    bestError = error;
                    bestDegree = degree;
                }
            }
            // Stops early only when both error and distance are exactly 0; otherwise the search
            // runs until the interval closes.
            if (bestError == 0f && bestDegree == 0f) {
                break;
            }
            else if (bestColorY < y) {
                low = mid;
            }
            else {
                high = mid;
            }
        }
        return answer;
    }

    static ColorAppearance fromRgb(int argb)
    {
        // Three slots rather than two, because computeAppearance first writes X, Y and Z into this
        // array.
        float jch[] = new float[3];
        float jchTemp[] = new float[7];
        computeAppearance(argb, ViewingEnvironment.DEFAULT, jchTemp, jch);
        // jch ends up holding hue and chroma, and jchTemp holds J, Q, M, s, J', a', b' in the
        // constructor's order.
        return new ColorAppearance(jch[0], jch[1], jchTemp[0],
            jchTemp[1], jchTemp[2], jchTemp[3], jchTemp[4],
            jchTemp[5], jchTemp[6]);
    }

    //Returns h and C in jchOut
    //Returns J, brightness, colorfulness, s, jPrime,
    //aPrime and bPrime in extrasOut
    static void computeAppearance(
        int argb,
        ViewingEnvironment viewingConditions,
        float extrasOut[],
        float jchOut[])
    {
        // jchOut first receives the XYZ values
        float xyzInput[] = jchOut;
        // jchOut doubles as the XYZ scratch buffer, so it needs at least three slots. Its first
        // two slots are overwritten with hue and chroma only at the end, after X, Y and Z have
        // been copied out.
        ColorSpaceUtils.xyzFromArgb(argb, xyzInput);

        // Convert XYZ to 'cone'/'rgb' responses
        float nonlinearity = viewingConditions.getLuminanceAdaptation();
        float rTransform = xyzInput[0];
        float gTransform = xyzInput[1];
        float bTransform = xyzInput[2];

        // Each cone response is one row of the XYZ-to-cone matrix applied to X, Y, Z, scaled by
        // that channel's adaptation factor.
        float rD = viewingConditions.getAdaptationFactors()[0] * (ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[0][0]
            * rTransform + ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[0][1] * gTransform
            + ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[0][2] * bTransform);
        float gD = viewingConditions.getAdaptationFactors()[1] * (ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[1][0]
            * rTransform + ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[1][1] * gTransform
            + ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[1][2] * bTransform);
        float bD = viewingConditions.getAdaptationFactors()[2] * (ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[2][0]
            * rTransform + ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[2][1] * gTransform
            + ColorSpaceUtils.XYZ_TO_CONE_RESPONSE[2][2] * bTransform);
        // The power is taken on the magnitude and the sign is restored below. A negative base with
        // exponent 0.42 would give NaN.
        float rAF = (float)Math.pow(
            nonlinearity * Math.abs(rD) / 100.0, 0.42);
        float gAF = (float)Math.pow(
            nonlinearity * Math.abs(gD) / 100.0, 0.42);
        float bAF = (float)Math.pow(
            nonlinearity * Math.abs(bD) / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0f * rAF
            / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF
            / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF
            / (bAF + 27.13f);

        // Redness-greenness
        float a = (float)(11.0 * rA + -12.0 * gA + bA) / 11.0f;
        // Yellowness-blueness
        float b = (float)(rA + gA - 2.0 * bA) / 9.0f;

        // Helpful intermediate quantities also used to calculate colorfulness
        float u = (20.0f * rA + 20 * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20 * gA + bA) / 20.0f;

        // hueRadians in (-pi, pi]
        float hueRadians = (float)Math.atan2(b, a);
        float hueDegrees = 180.0f * hueRadians / 3.1415927f;

        float positiveHueDegrees = hueDegrees;
        // Wraps the angle into [0, 360); for example, -30 becomes 330.
        if (hueDegrees < 0) {
            positiveHueDegrees = hueDegrees + 360;
        }
        else if (hueDegrees >= 360) {
            positiveHueDegrees = hueDegrees - 360;
        }
        // Radians from the wrapped degrees, used only to split M' into a' and b'.
        float hueRadiansAlt = 3.1415927f * positiveHueDegrees / 180.0f;

        // achromatic response to color
        float ac = p2 * viewingConditions.getBackgroundInduction();

        // J is Lightness
        float j = 100.0f * (float)Math.pow(ac / viewingConditions.getWhiteResponse(),
            viewingConditions.getSurround() * viewingConditions.getExponentBase());
        float q = 4.0f / viewingConditions.getSurround() * (float)
            Math.sqrt(j / 100.0f) * (viewingConditions.getWhiteResponse()
            + 4.0f) * viewingConditions.getLuminanceAdaptationRoot();

        // Hues below 20.14 are taken as hue + 360 for the eccentricity term; for example, 10
        // becomes 370.
        float huePrime = (positiveHueDegrees < 20.14) ?
            positiveHueDegrees + 360 : positiveHueDegrees;
        float eHue = 0.25f * (float)(Math.cos(huePrime * Math.PI
            / 180.0 + 2.0) + 3.8);
        float p1 = (float)(50000.0f / 13.0f * eHue
            * viewingConditions.getChromaticInduction() * viewingConditions.getChromaticInductionBackground());
        float t = (p1 * (float)(Math.sqrt(a * a + b * b))
            / (u + 0.305f));
        float alpha = (float)Math.pow(
            1.64 - Math.pow(0.29, viewingConditions.getBackgroundRatio()),
            0.73) * (float)Math.pow(t, 0.9);
        // CAM16 chroma, colorfulness, saturation
        float c = alpha * (float)Math.sqrt(j / 100.0);
        // The s computed here equals the one fromJchWithViewing derives from C and J, because
        // alpha equals C / sqrt(J / 100).
        float m = c * viewingConditions.getLuminanceAdaptationRoot();
        float s = 50.0f * (float)Math.sqrt(alpha * viewingConditions.getSurround()
            / (viewingConditions.getWhiteResponse() + 4.0f));

        // CAM16-UCS components
        float jp = 1.7f * j / (0.007f * j + 1.0f);
        // Colorfulness is log-compressed into M', then split by hue angle into a' and b'.
        float mp = (float)Math.log(0.0228f * m + 1.0f) * 43.85965f;
        float ap = (float)Math.cos(hueRadiansAlt) * mp;
        float bp = mp * (float)Math.sin(hueRadiansAlt);

        jchOut[0] = positiveHueDegrees;
        jchOut[1] = c;

        // extrasOut may be null when only hue and chroma are wanted.
        if (extrasOut != null) {
            extrasOut[0] = j;
            extrasOut[1] = q;
            extrasOut[2] = m;
            extrasOut[3] = s;
            extrasOut[4] = jp;
            extrasOut[5] = ap;
            extrasOut[6] = bp;
        }
    }

    /**
     * Takes lightness J, chroma C and hue h in degrees, in that order, under the default
     * environment.
     */
    private static ColorAppearance fromJchValues(float j, float c, float h)
    {
        return fromJchWithViewing(j, c, h, ViewingEnvironment.DEFAULT);
    }

    /**
     * Derives Q, M, s and the uniform coordinates from J, C and h with the same formulas
     * computeAppearance uses, without going through ARGB.
     */
    private static ColorAppearance fromJchWithViewing(float j, float c, float h,
        ViewingEnvironment viewingConditions)
    {
        float q = 4.0f / viewingConditions.getSurround() * (float)
            Math.sqrt(j / 100.0) * (viewingConditions.getWhiteResponse()
            + 4.0f) * viewingConditions.getLuminanceAdaptationRoot();
        float m = c * viewingConditions.getLuminanceAdaptationRoot();
        float s = 50.0f * (float)Math.sqrt(c / (float)
            Math.sqrt(j / 100.0) * viewingConditions.getSurround()
            / (viewingConditions.getWhiteResponse() + 4.0f));
        float hRad = 3.1415927f * h / 180.0f;
        float mp = (float)Math.log(m * 0.0228 + 1.0) * 43.85965f;
        // CAM16-UCS components
        float jp = 1.7f * j / (0.007f * j + 1.0f);
        float ap = mp * (float)Math.cos(hRad);
        float bp = mp * (float)Math.sin(hRad);

        ColorAppearance colorAppearance = new ColorAppearance(h, c, j, q, m, s, jp, ap, bp);
        return colorAppearance;
    }

    /**
     * Returns an ARGB color with the requested hue, the highest chroma found up to the requested
     * one, and luminance near y, under the default environment.
     */
    public static int solveArgb(float hue, float chroma, float y)
    {
        return solveArgbWithViewing(hue, chroma, y, ViewingEnvironment.DEFAULT);
    }

    static int solveArgbWithViewing(
        float hue,
        float chroma,
        float y,
        ViewingEnvironment viewingConditions)
    {
        // Near-gray requests (chroma under 1) and values of y that round to 0 or 100 or beyond
        // skip the search and get a gray from Y. For example, y = 99.6 rounds to 100.
        if (chroma < 1 || Math.round(y) <= 0.0 || Math.round(y) >= 100.0) {
            return ColorSpaceUtils.argbFromY(y);
        }
        // Hue is clamped, not wrapped: -10 becomes 0 and 400 becomes 360.
        hue = hue < 0 ? 0 : Math.min(360, hue);
        ColorAppearance answer = null;

        float low = 0;
        float mid = chroma;
        float high = chroma;
        // The full requested chroma is tried first and returned at once if it solves; otherwise
        // the search bisects chroma between 0 and the request.
        boolean firstGuess = true;
        float delta = 0.4f;
        // Bisection ends once the interval is under 0.4. For example, chroma 48 needs the first
        // try plus 7 halvings (48 / 2^7 = 0.375).
        while (Math.abs(low - high) >= delta) {
            ColorAppearance possibleAnswer = solveForColor(hue, mid, y);
            if (firstGuess) {
                if (possibleAnswer != null) {
                    return possibleAnswer.toArgb(viewingConditions);
                }
                else {
                    mid = low + ((high - low) / 2f);
                    firstGuess = false;
                }
            }
            else {
                // No color at this chroma lowers the ceiling. A solution is kept and a higher
                // chroma is tried, so answer holds the highest chroma that solved.
                if (possibleAnswer == null) {
                    high = mid;
                }
                else {
                    answer = possibleAnswer;
                    low = mid;
                }
                mid = low + ((high - low) / 2f);
            }
        }

        // Falls back to a gray from Y when no bisection point after the first try solved.
        if (answer == null) {
            return ColorSpaceUtils.argbFromY(y);
        }
        return answer.toArgb(viewingConditions);
    }

    /**
     * Euclidean distance in J', a', b', compressed as 1.41 × d^0.63. d = 1 gives 1.41, so
     * solveForColor's limit of 1 needs d below about 0.58.
     */
    float distanceTo(ColorAppearance other)
    {
        float dJ = this.getJPrime() - other.getJPrime();
        float da = this.getAPrime() - other.getAPrime();
        float db = this.getBPrime() - other.getBPrime();

        return (float)(1.41 *
            Math.pow(Math.sqrt((dJ * dJ) + (da * da) + (db * db)), 0.63));
    }

    float getAPrime()
    {
        return aPrime;
    }

    float getBPrime()
    {
        return bPrime;
    }

    float getChroma()
    {
        return chroma;
    }

    float getHue()
    {
        return hue;
    }

    float getLightness()
    {
        return lightness;
    }

    float getJPrime()
    {
        return jPrime;
    }

    /**
     * Inverts computeAppearance: recovers the achromatic response and the a, b opponents from J, C
     * and hue, then undoes the compression per channel. It then removes adaptation, maps the cone
     * responses back to XYZ, and packs the result with ColorUtils.XYZToColor.
     */
    int toArgb(ViewingEnvironment viewingConditions)
    {
        float linrgb[] = new float[3];
        float matrix[][] = ColorSpaceUtils.CONE_RESPONSE_TO_XYZ;

        // Zero chroma or zero lightness gives alpha 0 directly, so the division by sqrt(J / 100)
        // is not reached.
        float alpha = (getChroma() == 0.0 || getLightness() == 0.0) ?
            0.0f : getChroma() / (float)Math.sqrt(getLightness() / 100.0);

        float t = (float)Math.pow(
            alpha / Math.pow(1.64 - Math.pow(0.29,
                viewingConditions.getBackgroundRatio()), 0.73),
            1.0 / 0.9);
        float h = getHue() * 3.1415927f / 180.0f;

        float eHue = 0.25f * (float)(Math.cos(h + 2.0) + 3.8);
        float ac = viewingConditions.getWhiteResponse() * (float)Math.pow(
            getLightness() / 100.0,
            1.0 / viewingConditions.getSurround() / viewingConditions.getExponentBase());
        float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.getChromaticInduction()
            * viewingConditions.getChromaticInductionBackground();
        float p2 = (ac / viewingConditions.getBackgroundInduction());

        float hSin = (float)Math.sin(h);
        float hCos = (float)Math.cos(h);

        // gamma is the opponent magnitude; its cosine and sine parts give a and b.
        float gamma = 23.0f * (p2 + 0.305f) * t
            / (23.0f * p1 + 11 * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891 * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300 * b) / 1403.0f;

        // Once a response magnitude exceeds 400 the denominator turns negative, and max(0, ...)
        // keeps the base non-negative for the fractional power.
        float rCBase = (float)Math.max(0,
            (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / viewingConditions.getLuminanceAdaptation()) *
            (float)Math.pow(rCBase, 1.0 / 0.42);
        float gCBase = (float)Math.max(0,
            (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.getLuminanceAdaptation()) *
            (float)Math.pow(gCBase, 1.0 / 0.42);
        float bCBase = (float)Math.max(0,
            (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.getLuminanceAdaptation()) *
            (float)Math.pow(bCBase, 1.0 / 0.42);
        float rF = rC / viewingConditions.getAdaptationFactors()[0];
        float gF = gC / viewingConditions.getAdaptationFactors()[1];
        float bF = bC / viewingConditions.getAdaptationFactors()[2];

        linrgb[0] = (rF * matrix[0][0] + gF * matrix[0][1] + bF * matrix[0][2]);
        linrgb[1] = (rF * matrix[1][0] + gF * matrix[1][1] + bF * matrix[1][2]);
        linrgb[2] = (rF * matrix[2][0] + gF * matrix[2][1] + bF * matrix[2][2]);

        int argb = androidx.core.graphics.ColorUtils.XYZToColor(linrgb[0], linrgb[1], linrgb[2]);
        return argb;
    }

    /**
     * Default-environment shorthand used by the lightness search.
     */
    int toArgbDefault()
    {
        return toArgb(ViewingEnvironment.DEFAULT);
    }
}
