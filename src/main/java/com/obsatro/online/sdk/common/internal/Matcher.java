package com.obsatro.online.sdk.common.internal;

/**
 * Predicate on one element, used by the list filters.
 */
public interface Matcher {
    boolean matches(Object o);

    default boolean isSupported(String value) {
        return matches(value);
    }
}
