package com.obsatro.online.sdk.common.internal;

/**
 * Picks the next input from the last input and its result; null stops.
 */
public interface NextInputSelector {
    Object next(Object input, Object result);
}
