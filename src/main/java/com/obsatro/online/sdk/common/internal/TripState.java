/*
 * Five trip and route states; each ordinal follows declaration order.
 */
package com.obsatro.online.sdk.common.internal;

public enum TripState {
    TRIP_STARTED,
    ROUTE_STARTED,
    ROUTE_BUSY,
    ROUTE_FINISHED,
    TRIP_FINISHED
}
