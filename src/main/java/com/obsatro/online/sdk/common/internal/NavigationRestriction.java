/*
 * Restriction kinds as enum constants; their ordinals follow declaration order.
 */
package com.obsatro.online.sdk.common.internal;

public enum NavigationRestriction {
    NEEDS_PERMIT,
    TO_FROM,
    FROM_TO,
    ATTRACTIVE,
    NO_SPORT,
    FAIRWAY,
    NO_ENGINE,
    PRIOR_REQUEST,
    AVOID,
    TIDE,
    IN_SEA,
    ON_ISLAND,
    IN_WATER,
    NO_CARGO,
}
