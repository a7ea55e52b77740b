package com.obsatro.online.sdk.common.internal;

/**
 * Holds only static helpers and is abstract, so it cannot be instantiated directly.
 */
public abstract class MathUtils {

    /**
     * Returns the value clamped between min and max.
     *
     * @param value double value to clamp.
     * @param min   lower bound of a range.
     * @param max   upper bound of a range.
     * @return value between min and max.
     */
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Returns a float between min and max.
     *
     * @param value float value to clamp.
     * @param min   lower bound of a range.
     * @param max   upper bound of a range.
     * @return value between min and max.
     */
    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Maps the value from it's input range to the corresponding value inside the output range.
     *
     * @param value  double to map.
     * @param inMin  minimum input value.
     * @param inMax  maximum input value.
     * @param outMin minimum output value.
     * @param outMax maximum output value.
     * @return value mapped in the input range to it's corresponding value inside the output range.
     */
    public static double mapRange(
            double value,
            double inMin,
            double inMax,
            double outMin,
            double outMax
    ) {
        return ((value - inMin) / (inMax - inMin)) * (outMax - outMin) + outMin;
    }


    public static int parseInt(String value) {
        return Integer.parseInt(value);
    }

    public static void checkDoubleInRange(double value, double min, double max) {
        if (!isDoubleInRange(value, min, max))
            throw new IllegalArgumentException("not in range " + min + ".." + max + ": " + value);
    }

    public static void checkLongInRange(long value, long min, long max) {
        if (!isLongInRange(value, min, max))
            throw new IllegalArgumentException("not in range " + min + ".." + max + ": " + value);
    }

    /**
     * If min exceeds max, min wins. NaN passes through unchanged.
     */
    public static double clampDouble(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * fraction is a scale factor, not a digit count. For example, roundTo(1.26, 10) rounds 12.6 to
     * 13 and returns 1.3. Halves round toward positive infinity, so -1.25 gives -1.2.
     */
    public static double roundTo(double value, int fraction) {
        return (double) Math.round(value * (double) fraction) / (double) fraction;
    }

    public static double roundToOneDecimal(double value) {
        return roundTo(value, 10);
    }

    public static double roundToTwoDecimals(double value) {
        return roundTo(value, 100);
    }

    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isDoubleInRange(double value, double min, double max) {
        return value >= min && value <= max;
    }

    /**
     * When min is not below max, the bounds are read reversed. For example, min 10, max 5 and
     * tolerance 1 accept 4 through 11.
     */
    public static boolean isDoubleInRangeTolerance(double value, double min, double max, double tolerance) {
        if (min < max)
            return value >= min - tolerance && value <= max + tolerance;
        else
            return value + tolerance >= max && value - tolerance <= min;
    }

    public static boolean isLongInRange(long value, long min, long max) {
        return value >= min && value <= max;
    }

    public static boolean fitsInt16(long value) {
        return value >= -32768L && value <= 32767L;
    }

    public static boolean fitsInt24(long value) {
        return value >= -8388608L && value <= 8388607L;
    }

    public static boolean isValidInteger(String value) {
        return isValidIntegerString(value);
    }

    public static boolean isValidIntegerString(String value) {
        try {
            if (value != null && !value.trim().isEmpty()) {
                // Eleven characters is the longest valid int, as in "-2147483648". A lone sign
                // passes the loop but fails parseInt.
                if (value.length() > 11) return false;
                int index = 0;
                // a sign is only allowed as the first character
                for (var c : value.toCharArray()) {
                    if (!Character.isDigit(c)) {
                        if (c != '-' && c != '+') return false;
                        if (index > 0) return false;
                    }
                    index++;
                }
                // This still rejects values over the int range, such as "99999999999".
                Integer.parseInt(value);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isValidLongString(String value) {
        try {
            if (value == null || value.isEmpty())
                return false;

            // These extra checks run only when debug logging is enabled. Otherwise Long.parseLong
            // alone decides.
            if (Log2.isDebugEnabled()) {
                var c = value.charAt(0);
                if (!Character.isDigit(c) && c != '+' && c != '-')
                    return false;
                if (value.contains(":"))
                    return false;
                if (value.contains("."))
                    return false;
            }

            Long.parseLong(value);
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Checks whether the string starts like a number and parses as a double or a long.
     *
     * @param value String to be checked, must not be null
     * @return boolean representing result of operation
     */
    public static boolean isNumeric(String value) {

        // A null value throws NullPointerException here.
        if (value.isEmpty())
            return false;

        // This first-character filter rejects strings parseDouble would accept, such as "NaN",
        // "Infinity" or " 1".
        switch (value.charAt(0)) {
            case '.':
            case '-':
            case '+':
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                return isDouble(value) || isValidLongString(value);
        }
        return false;
    }

    public static boolean fitsUint16(long value) {
        return value >= 0 && value <= 65535;
    }

    public static boolean fitsUint24(long value) {
        return value >= 0 && value <= 16777215;
    }

    public static boolean fitsUint32(long value) {
        return value >= 0 && value <= 4294967295L;
    }

    public static boolean fitsUint8(long value) {
        return value >= 0 && value <= 255;
    }

    /**
     * Zero counts as absent, so minPositive(0, 3) is 3. Any two nonzero values, negatives
     * included, go to Math.min.
     */
    public static double minPositive(double a, double b) {
        if (a == 0) return b; else if (b == 0) return a; else return Math.min(a, b);
    }

    /**
     * The null check must come first, because comparing with the primitive unboxes value.
     */
    public static Boolean nullIfEqual(Boolean value, boolean notThatValue) {
        return value == null || value != notThatValue ? value : null;

    } public static Boolean nullIfTrue(Boolean value) {
        return nullIfEqual(value, true);

    } public static Integer nullIfEqualInt(Integer value, int notThatValue) {
        // As above, the null test must precede the unboxing comparison.
        return value == null || value != notThatValue ? value : null;

    } public static Integer nullIfZero(Integer value) {
        return nullIfEqualInt(value, 0);
    }
}
