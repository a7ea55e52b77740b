/*
 * A routing restriction that never blocks a segment. It adds a fixed 172800 to the vertical offset
 * of any segment whose boat id is among the context's waypoint ids.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

public class HardAvoidArcRestriction
extends RoadRestriction {
    private final Set avoidedArcIds = new HashSet<>();

    public HardAvoidArcRestriction(MapDatabase mapDatabase, RoutingContext context) {
        super(mapDatabase, 1.0, context, "hardavoidarc");
        // Held in a HashSet so each lookup in evaluate runs in constant time.
        this.avoidedArcIds.addAll(context.conditions.waypoints);
    }

    @Override
    public RoadRestriction.Status2 evaluate(SegmentProfile segmentProfile, MutableOffset mutableOffset) {
        // avoided arcs stay usable, but with a large penalty
        if (this.avoidedArcIds.contains(segmentProfile.boat.getId())) {
            mutableOffset.vertical += 172800.0;
        }
        return RoadRestriction.Status2.OK;
    }
}
