/*
 * CallResult whose getters return the values fixed at construction.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * A call result that holds fixed values.
 */
final class ConstantCallResult extends CallResult {
    /**
     * May be null; it is not checked.
     */
    private final Integer statusCode;
    private final Object value;
    private final Priority source;

    ConstantCallResult(Integer statusCode, Object value, Priority source) {
        // The value and source must be non-null and fail at once with a NullPointerException
        // naming the field.
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        if (source == null) {
            throw new NullPointerException("Null source");
        }
        this.statusCode = statusCode;
        this.value = value;
        this.source = source;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Integer getStatusCode() {
        return statusCode;
    }

    @Override
    public Priority getSource() {
        return source;
    }
}
