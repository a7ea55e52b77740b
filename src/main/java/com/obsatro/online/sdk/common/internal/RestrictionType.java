/*
 * Fixed set of 27 named restriction and condition constants; each ordinal follows declaration
 * order, so inserting or reordering constants changes ordinal values.
 */
package com.obsatro.online.sdk.common.internal;

public enum RestrictionType {
    STEPPER_NONE,
    STEPPER_STOPS,
    STEPPER_OBSTRUCTIONS,
    STEPPER_SEARCH,
    STEPPER_POI,
    STEPPER_ENGINE_FORBIDDEN,
    STEPPER_PERMITS,
    STEPPER_RESERVATIONS,
    CANOE_IN_BIG_LOCKS,
    STEPPER_ENTRY_VIOLATIONS,
    NO_SPORT_VIOLATIONS,
    ONLY_SPORT_VIOLATIONS,
    STEPPER_ONE_WAY_VIOLATIONS,
    THROUGH_SEA,
    THROUGH_BIG_CANALS,
    THROUGH_OPEN_WATER,
    RULE,
    UNKNOWN_BRIDGE_HEIGHT,
    CHALLENGING_PASSAGE,
    DANGEROUS_CROSSING,
    TIMEZONE_CHANGE,
    SPEEDING,
    STRONG_CURRENT,
    TIDAL_AREA,
    HIGH_SPEED_AREA,
    TSS,
    ACTUAL_MAP_NEEDED
}
