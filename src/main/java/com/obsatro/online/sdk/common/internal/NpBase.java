package com.obsatro.online.sdk.common.internal;

/**
 * Range clamping helpers.
 */
final class NpBase {
    private NpBase() {
    }

    /** value, or minimumValue when value is smaller. */
    static int coerceAtLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }
}
