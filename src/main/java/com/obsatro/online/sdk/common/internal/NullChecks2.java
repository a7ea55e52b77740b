package com.obsatro.online.sdk.common.internal;

/**
 * Null checks for values returned by provider methods.
 */
public abstract class NullChecks2 {
    /**
     * Returns the value unchanged; a null throws NullPointerException with the given message.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
