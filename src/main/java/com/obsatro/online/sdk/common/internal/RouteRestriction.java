/*
 * Immutable value pairing a name and a target GeoPoint with one RestrictionType.
 */
package com.obsatro.online.sdk.common.internal;

public class RouteRestriction extends ObjectSerializer {

    /**
     * Kinds of restriction a route can carry. Each constant's ordinal follows declaration order,
     * so inserting a constant anywhere but the end shifts the ordinals of those after it.
     */
    public static enum RestrictionType {
        NONE,
        CANNOT_FULLY_REACH_DESTINATION,
        DARK_ARRIVAL,
        LIGHT_ARRIVAL,
        NEEDS_PERMIT,
        NEEDS_FLEMISH_PERMIT,
        ENGINE_FORBIDDEN,
        AGAINST_TRAFFIC_DIRECTION,
        PASSAGE_BLOCKED,
        OBSTRUCTION,
        OUT_OF_FUEL,
        ABOVE_MAX_SPEED,
        NEEDS_RESERVATION,
        CANOE_THROUGH_BIG_LOCK,
        NO_LEISURE_ENTRY,
        NO_CARGO_ENTRY,
        THROUGH_SEA,
        UNKNOWN_BRIDGE_HEIGHT,
        LONG_WAITING_TIME,
        THROUGH_OPEN_WATER,
        THROUGH_BIG_CANAL,
        CHALLENGING_PASSAGE,
        NEED_ACTUAL_MAP,
        DANGEROUS_CROSSING,
        TRAFFIC_SEPARATION_AREA,
        LICENSE_KVB2,
        LICENSE_BVSP,
        RULE_RPR,
        RULE_GM,
        RULE_ED,
        RULE_WS,
        RULE_BVA,
        RULE_TZ,
        RULE_KGT,
        TIDAL,
        CURRENT,
        TIMEZONE_CHANGED,
        SELF_OPERATED,
        THROUGH_HIGH_SPEED
    }

    public final String name;
    public final RestrictionType restriction;
    public final GeoPoint target;

    /**
     * Stores the three arguments as given; none of them is checked for null.
     */
    public RouteRestriction(String name, RestrictionType restriction, GeoPoint target) {
        this.name = name;
        this.restriction = restriction;
        this.target = target;
    }
}
