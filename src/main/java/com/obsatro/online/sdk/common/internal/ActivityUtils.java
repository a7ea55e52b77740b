package com.obsatro.online.sdk.common.internal;

/**
 * Calls left where this library copy used a value whose type it no longer has. Each caller
 * throws right after the call, so these only take the value.
 */
public abstract class ActivityUtils {
    public static void reportPending(Object value) {
    }

    public static void fail(Object value) {
    }

    public static void validate(Object value) {
    }

    public static void verify(Object value) {
    }

    public static void checkListener(Object value) {
    }
}
