/*
 * Road restriction that makes big-canal segments costlier by multiplying their vertical cost by a
 * factor grown from a configured avoid level.
 */
package com.obsatro.online.sdk.common.internal;

public class AvoidBigCanalPlugin2 extends RoadRestriction {
    private final double avoidLevel;

    public AvoidBigCanalPlugin2(MapDatabase database, RoutingContext ctx, double level) {
        super(database, 1.0, ctx, "avoid big canal");
        // Accepted levels are above 0 and at most 5.
        if (level <= 0 || level > 5) {
            throw new IllegalArgumentException("Plugin should only exist with avoid level 0..5");
        }
        avoidLevel = level;
    }

    @Override
    public Status2 evaluate(SegmentProfile segment, MutableOffset costs) {
        if (segment.boat.isBigCanal()) {
            // Level 1 gives a factor of 6 and level 5 gives 26; other segments keep their cost.
            double penalty = avoidLevel * 5 + 1;
            costs.vertical *= penalty;
        }
        return Status2.OK;
    }

}
