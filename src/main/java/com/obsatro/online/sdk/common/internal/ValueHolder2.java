package com.obsatro.online.sdk.common.internal;

/**
 * Synchronized holder of a single value.
 */
public class ValueHolder2 {
    protected Object value = null;

    public ValueHolder2() {
    }

    public ValueHolder2(Object value) {
        this.value = value;
    }

    public synchronized Object getValue() {
        return value;
    }

    public synchronized ValueHolder2 setValue(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public synchronized int hashCode() {
        // Gives 0 while value is still null, which is its initial state.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public synchronized String toString() {
        // Gives "null" while the value is unset.
        return "" + value;
    }
}
