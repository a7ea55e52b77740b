/*
 * Gathers values into a comma-separated list and wraps them in the class name and braces when
 * turned into text.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Builds a text like Name{value1, value2}.
 */
final class ToStringHelper {
    private final StringBuilder values = new StringBuilder();
    private final String className;

    ToStringHelper(String className) {
        this.className = className;
    }

    ToStringHelper addValue(Object value) {
        // There is no separator before the first value, so two values give Name{a, b} and none
        // give Name{}.
        if (values.length() > 0) {
            values.append(", ");
        }
        values.append(value);
        return this;
    }

    @Override
    public String toString() {
        return className + "{" + values + "}";
    }
}
