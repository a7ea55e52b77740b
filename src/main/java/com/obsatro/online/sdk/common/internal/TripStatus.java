package com.obsatro.online.sdk.common.internal;

/**
 * The outcome of planning a trip. NULL belongs to the empty trip and ABORTED to a planning the
 * user cancelled.
 */
public enum TripStatus {
    NULL,
    OK,
    NO_ROUTE,
    ABORTED,
    ERROR
}
