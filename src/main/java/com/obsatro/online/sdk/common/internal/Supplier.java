/*
 * Narrows getValue's return type to T for typed callers.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Typed value provider.
 */
public interface Supplier<T> extends ValueProvider2 {
    @Override
    T getValue();
}
