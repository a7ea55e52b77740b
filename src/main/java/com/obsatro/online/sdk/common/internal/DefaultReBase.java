package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: the length in metres of a round trip back to the start, read into
 * RouteConditions.roundTripValue.
 * RouteConditions turns it into the ROUNDTRIP route type.
 */
public class DefaultReBase extends IntSetting {
    public DefaultReBase(int distanceMetres) {
        super("RoundTripCondition", distanceMetres);
        if (distanceMetres < 0) {
            throw new IllegalArgumentException("round trip length should not be negative: " + distanceMetres);
        }
    }
}
