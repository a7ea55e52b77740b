/*
 * Route cost rule that adds each segment's distance times the inherited strength to the quantity's
 * vertical component and always accepts the segment.
 */
package com.obsatro.online.sdk.common.internal;

public class ShortestPathStrategy extends RoadRestriction {
    public ShortestPathStrategy(MapDatabase db, RoutingContext context) {
        super(db, 1.0D, context, "shortest");
    }

    @Override
    public Status2 evaluate(SegmentProfile profile, MutableOffset quantity) {
        double distance = profile.distance;
        quantity.vertical += distance * strength;
        return Status2.OK;
    }
}
