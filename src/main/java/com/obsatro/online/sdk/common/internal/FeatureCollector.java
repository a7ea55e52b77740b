package com.obsatro.online.sdk.common.internal;

import java.util.Objects;

/**
 * A mutable value slot, optionally with an upper bound that subclasses such as WrappingCounter
 * keep the value below.
 */
public class FeatureCollector {
    private Object value;
    protected final Object upperBound;

    public FeatureCollector() {
        this(null);
    }

    public FeatureCollector(Object value) {
        this(value, null);
    }

    public FeatureCollector(Object value, Object upperBound) {
        this.value = value;
        this.upperBound = upperBound;
    }

    public synchronized Object getValue() {
        return value;
    }

    /**
     * Stores the value and returns it.
     */
    public synchronized Object setValue(Object value) {
        this.value = value;
        return value;
    }

    public synchronized boolean hasValue(Object other) {
        return Objects.equals(value, other);
    }

    @Override
    public synchronized String toString() {
        return String.valueOf(value);
    }
}
