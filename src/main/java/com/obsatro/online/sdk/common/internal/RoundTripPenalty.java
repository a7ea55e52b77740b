/*
 * Adds a time penalty to each candidate arc: the routeCosts distance to the arc's transition
 * point, divided by a speed and multiplied by strength, is added to the candidate's vertical
 * value.
 */
package com.obsatro.online.sdk.common.internal;

public class RoundTripPenalty extends RoadRestriction {
    private Polyline4 routeCosts;
    private final GeoPoint origin;
    private final double radiusRatio;
    private final double speedMetersPerSecond;

    public RoundTripPenalty(MapDatabase db, double aid, RoutingContext ctx, GeoPoint origin, double distance) {
        super(db, aid, ctx, "roundtrip");
        this.origin = origin;
        // The radius of a circle with the given circumference; a 10000 m distance gives about
        // 1591.5.
        this.radiusRatio = distance / Math.PI / 2.0;
        // Dividing by 3.6 turns a km/h value into m/s; 36 becomes 10.
        this.speedMetersPerSecond = ctx.conditions.vehicle.fuelRate / 3.6;
    }

    @Override
    public RoadRestriction.Status2 evaluate(SegmentProfile arc, MutableOffset candidate) {
        // Needs routeCosts non-null and a nonzero speed; 500 m at 10 m/s gives 50 seconds.
        double seconds_delta = this.routeCosts.getValueAt(arc.transition) / this.speedMetersPerSecond;
        candidate.vertical += seconds_delta * this.strength;
        return RoadRestriction.Status2.OK;
    }
}
