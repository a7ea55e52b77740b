package com.obsatro.online.sdk.common.internal;

/**
 * "avoid passage" restriction: makes locks, bridges that must be opened for the boat and open
 * water more expensive, as strongly as the route conditions' avoid levels (0..5) ask. It never
 * refuses a segment, so a route through such a passage is still found when there is no other way.
 */
public class AvoidPassageRule extends RoadRestriction {

    /**
     * Two days at level 5: a detour of up to that much travel time is taken instead.
     */
    private static final double PENALTY_PER_LEVEL = 172800.0 / 5.0;

    private final int lockLevel;
    private final int bridgeLevel;
    private final int openWaterLevel;
    private final double boatHeight;

    public AvoidPassageRule(MapDatabase database, RoutingContext context) {
        super(database, 1.0, context, "avoid passage");
        this.lockLevel = context.conditions.lockLevel;
        this.bridgeLevel = context.conditions.bridgeLevel;
        this.openWaterLevel = context.conditions.openWater;
        this.boatHeight = context.conditions.getVehicleSpeed();
    }

    /**
     * A movable bridge must be opened when its closed clearance is unknown (0) or lower than the
     * boat.
     */
    private boolean needsOpening(SegmentProfile segment) {
        return segment.dimension == 16 && !segment.boat.isAlwaysPassable()
                && (segment.sideSpeed == 0.0 || this.boatHeight > segment.sideSpeed);
    }

    @Override
    public Status2 evaluate(SegmentProfile segment, MutableOffset offset) {
        if (this.lockLevel > 0 && segment.dimension == 11) {
            offset.vertical += this.lockLevel * PENALTY_PER_LEVEL;
        }
        if (this.bridgeLevel > 0 && needsOpening(segment)) {
            offset.vertical += this.bridgeLevel * PENALTY_PER_LEVEL;
        }
        if (this.openWaterLevel > 0 && segment.boat.isOpenWater()) {
            // Same scale as the big canal plugin: level 1 costs 6 times as much, level 5 26 times.
            offset.vertical *= this.openWaterLevel * 5 + 1;
        }
        return Status2.OK;
    }
}
