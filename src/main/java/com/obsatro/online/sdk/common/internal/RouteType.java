package com.obsatro.online.sdk.common.internal;

/**
 * What a planned route optimises: travel time, distance, a recreational trip that prefers small
 * waters, or a round trip back to the start.
 */
public enum RouteType {
    FASTEST,
    SHORTEST,
    RECREATIONAL,
    ROUNDTRIP;

    public boolean isRecreational() {
        return this == RECREATIONAL;
    }
}
