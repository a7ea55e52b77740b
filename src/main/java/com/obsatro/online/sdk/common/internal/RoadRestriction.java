/*
 * Base for rules that judge a route segment. Subclasses implement evaluate and return a Status2,
 * which is either OK or the reason the segment fails. Each rule keeps a category, a strength in
 * 0..1, a label, and a routing context that setProfile can replace later.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class RoadRestriction extends BaseEntity {

    protected final MapDatabase category;
    protected RoutingContext profile;

    protected final double strength;

    private final String label;

    public enum Status2 {
        OK,
        BOAT_NOT_LIFTED,
        TOO_CHALLENGING,
        PERMANENTLY_NOT_OPERATED,
        AVOIDED_AREA,
        ENGINE_FORBIDDEN,
        TOO_NARROW,
        TOO_SHALLOW,
        ONE_WAY,
        BLOCKED,
        OBSTRUCTION,
        BRIDGE_TOO_LOW,
        CURRENT_TOO_STRONG,
        TEMPORARILY_NOT_OPERATED,
        AVOIDED_CANAL_TYPE,
        TOO_FAR
    }

    public abstract Status2 evaluate(SegmentProfile segmentProfile, MutableOffset offset);

    public void setProfile(RoutingContext profile2) {
        this.profile = profile2;
    }

    public RoadRestriction(MapDatabase poiCategory, double d, RoutingContext profile2, String str) {
        // A strength outside what NumberUtils.isDoubleInRange accepts for 0..1, such as 1.5,
        // throws before any field is set.
        if (NumberUtils.isDoubleInRange(d, 0.0d, 1.0d)) {
            this.profile = profile2;
            this.strength = d;
            this.label = str;
            this.category = poiCategory;
            return;
        }
        throw new IllegalArgumentException("strength should be 0..1: " + d);
    }

    public RoadRestriction(MapDatabase poiCategory, RoutingContext profile2, String str) {
        // Defaults the strength to 1.0, the top of the allowed range.
        this(poiCategory, 1.0d, profile2, str);
    }
}
