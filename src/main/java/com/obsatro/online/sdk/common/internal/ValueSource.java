package com.obsatro.online.sdk.common.internal;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ValueSource {

    /**
     * Returns the value.
     *
     * @return the value
     */
    Object value();
}
