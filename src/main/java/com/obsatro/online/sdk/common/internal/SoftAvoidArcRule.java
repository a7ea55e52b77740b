/*
 * Adds a penalty to a node's vertical value when the segment's boat hash base is one of the
 * routing conditions' waypoints. It always reports OK.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

public class SoftAvoidArcRule extends RoadRestriction {

    final Set avoidedIds = new HashSet();

    public SoftAvoidArcRule(MapDatabase db, RoutingContext context) {
        super(db, context, "softavoidarc");
        avoidedIds.addAll(context.conditions.waypoints);
    }

    @Override
    public Status2 evaluate(SegmentProfile seg, MutableOffset node) {
        // The penalty is strength × 2.2 × offset, so with strength 1 and offset 10 it adds 22.
        var penalty = avoidedIds.contains(seg.boat.getHashBase()) 
            ? strength * 2.2 * seg.offset : 0.0;

        node.vertical += penalty;
        return Status2.OK;
    }
}
