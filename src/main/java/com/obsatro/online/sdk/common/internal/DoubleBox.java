package com.obsatro.online.sdk.common.internal;

/**
 * A mutable double, for code in a callback that keeps a running value such as the best score.
 * It starts at 0.
 */
public class DoubleBox {
    private double value;

    public DoubleBox() {
        this(0.0);
    }

    public DoubleBox(double value) {
        this.value = value;
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        this.value = value;
    }
}
