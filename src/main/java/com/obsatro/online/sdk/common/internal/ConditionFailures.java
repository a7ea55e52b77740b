package com.obsatro.online.sdk.common.internal;

/**
 * Refuses route conditions that the planner cannot honour.
 */
public final class ConditionFailures {

    private ConditionFailures() {
    }

    /**
     * Always throws; the return type only lets a caller write {@code throw fail(condition)}.
     */
    public static IllegalArgumentException fail(Object condition) {
        Log2.error("unsupported route condition: " + condition);
        throw new IllegalArgumentException("unsupported route condition: " + condition);
    }
}
