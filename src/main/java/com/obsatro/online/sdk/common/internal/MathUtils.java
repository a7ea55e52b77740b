package com.obsatro.online.sdk.common.internal;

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
}
