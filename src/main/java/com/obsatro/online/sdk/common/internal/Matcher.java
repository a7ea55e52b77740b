package com.obsatro.online.sdk.common.internal;

/**
 * Predicate on one element, used by the list filters. An implementation overrides matches or
 * test (the route's arc filters use test); each of the two hands on to the other.
 */
public interface Matcher {
    default boolean matches(Object o) {
        return test(o);
    }

    default boolean test(Object o) {
        return matches(o);
    }

    default boolean isSupported(String value) {
        return matches(value);
    }
}
