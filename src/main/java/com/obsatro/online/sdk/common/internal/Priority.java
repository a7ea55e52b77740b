package com.obsatro.online.sdk.common.internal;

/**
 * Delivery priority of an event.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
