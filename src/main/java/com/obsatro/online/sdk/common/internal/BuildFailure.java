package com.obsatro.online.sdk.common.internal;

/**
 * A key given twice to a map builder, with both values.
 */
final class BuildFailure {
    private final Object key;
    private final Object value1;
    private final Object value2;

    BuildFailure(Object key, Object value1, Object value2) {
        this.key = key;
        this.value1 = value1;
        this.value2 = value2;
    }

    IllegalArgumentException toException() {
        return new IllegalArgumentException("Multiple entries with same key: " + key + "=" + value1 + " and " + key + "=" + value2);
    }
}
