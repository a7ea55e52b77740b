package com.obsatro.online.sdk.common.internal;

public class ExponentialSmoother {
    Double previousValue = null;
    final double alpha;

    public ExponentialSmoother(double alpha) {
        if (alpha < 0 || alpha > 1) {
            throw new IllegalArgumentException("value should be 0..1: " + alpha);
        }
        this.alpha = alpha;
    }

    /**
     * The current average, or 0 before the first sample.
     */
    public double current() {
        return previousValue == null ? 0.0 : previousValue;
    }

    /**
     * Forgets the average, so the next sample seeds it again.
     */
    public void reset() {
        previousValue = null;
    }

    public double smooth(double value) {
        // The first sample is returned unchanged and seeds the average.
        if (previousValue == null) {
            previousValue = value;
            return previousValue;
        }
        // Moves alpha of the way toward the new value: previous 10, value 20, alpha 0.25 gives
        // 12.5.
        previousValue = previousValue + alpha * (value - previousValue);
        return previousValue;
    }
}
