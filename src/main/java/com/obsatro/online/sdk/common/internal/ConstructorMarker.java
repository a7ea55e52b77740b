package com.obsatro.online.sdk.common.internal;

/**
 * Marks the synthetic constructors that take default arguments; it is never instantiated and is
 * always passed as null.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
