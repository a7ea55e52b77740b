/*
 * Road restriction that scales a segment's vertical offset up for boats that are not exempt and
 * are more than 300 from the restriction's category, by an amount set by avoidLevel and the
 * segment's stepCount.
 */
package com.obsatro.online.sdk.common.internal;

public class AvoidBigCanalPlugin extends RoadRestriction {

    private final double avoidLevel;

    public AvoidBigCanalPlugin(MapDatabase mapDatabase, RoutingContext context, double avoidLevel) {
        super(mapDatabase, 1.0, context, "avoid big canal");

        // Accepts only avoidLevel greater than 0 and at most 5.
        if (avoidLevel <= 0 || avoidLevel > 5) {
            throw new IllegalArgumentException("Plugin should only exist with avoid level 0..5");
        }
        this.avoidLevel = avoidLevel;
    }

    private double getPenaltyFactor(int stepCount) {
        switch (stepCount) {
            case 4:
                return avoidLevel * 2.0;
            case 5:
                return avoidLevel * 1.5;
            case 7:
                return 1.1;
            default:
                return 1;
        }
    }

    @Override
    public Status2 evaluate(SegmentProfile profile, MutableOffset offset) {
        if (!profile.boat.isExempt() &&
                profile.boat.getDistance(category) > 300) {
            // q is avoidLevel times the step factor: avoidLevel 2 with stepCount 4 gives 2 × 4 =
            // 8, and an unlisted stepCount gives plain avoidLevel.
            double q = avoidLevel * getPenaltyFactor(profile.stepCount);
            offset.vertical *= q;
        }

        return Status2.OK;
    }
}
