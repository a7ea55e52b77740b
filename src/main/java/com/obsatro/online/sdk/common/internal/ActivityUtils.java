package com.obsatro.online.sdk.common.internal;

import java.util.Objects;

/**
 * Calls left where this library copy used a value whose type it no longer has; each only checks
 * that the value is there (null throws NullPointerException). Most callers throw right after;
 * ActivityHolder.getComponentActivity returns null instead.
 */
public abstract class ActivityUtils {
    public static void checkListener(Object value) {
        Objects.requireNonNull(value);
    }
}
