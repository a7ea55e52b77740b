package com.obsatro.online.sdk.common.internal;

/**
 * Runs a unit of work under the store's guard and returns its result.
 */
public interface EventBus {
    Object run(ValueProvider work);
}
