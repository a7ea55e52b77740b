/*
 * Decides whether a routing segment may be used given its boat's timetable, and adds any waiting
 * time to a delay accumulator. The constructor reads the usage mode, vehicle speed and departure
 * time from the planning context once. evaluate then calls isOpenAt with the segment's start time.
 * Missing, zero, unknown or empty timetables count as open; a segment is rejected only when its
 * timetable yields no upcoming opening.
 */
package com.obsatro.online.sdk.common.internal;

public class OperatingTimesPlugin extends RoadRestriction
{
    private final UsageMode operatingProfile;
    private final double timeScale;
    private final int startTime;

    public OperatingTimesPlugin(MapDatabase database, RoutingContext planningContext) {
        super(database, 1.0, planningContext, "OperatingTimesPlugin");


        operatingProfile = planningContext.conditions.routeType.isRecreational() ? UsageMode.RECREATION : UsageMode.PROFESSIONAL;
        timeScale = planningContext.conditions.getVehicleSpeed();
        startTime = planningContext.conditions.departureTime;
    }

    private String describeArc(Arc arc) {
        return arc.toDebugString();
    }

    @Override
    public Status2 evaluate(SegmentProfile segment, MutableOffset delayPerBoat) {
        // A boat with no operating times at this speed is accepted without any timetable lookup.
        if (!segment.boat.hasOperatingTimes(timeScale)) {
            return Status2.OK;
        }
        // A closed timetable maps to PERMANENTLY_NOT_OPERATED. Waiting days are written into
        // delayPerBoat as a side effect.
        if (!isOpenAt(segment.boat, segment.startCurve.getTime(), delayPerBoat)) {
            return Status2.PERMANENTLY_NOT_OPERATED;
        }
        return Status2.OK;
    }

    public boolean isOpenAt(Arc arc, int arrivalTime, MutableOffset delayPerBoat) {
        final Integer timetableId = arc.getTimetableId();
        if (timetableId == null) {
            return true;
        }
        if (timetableId == 0) {
            return true;// always open;
        }
        final PeriodList ops = category.getTimetableById(timetableId);
        if (ops == null) {
            return true; // timetable information missing
        }
        if (ops.isEmpty()) {
            Log2.warn("empty time table " + timetableId + " for arc " + describeArc(arc));
            return true;// always open;
        }
        // Logs an arrival before the departure time but carries on; the lookup still runs with
        // both times.
        if (arrivalTime < startTime) {
            Log2.error("dynamic plan node has wrong arrival time");
        }
        // null means no opening can be reached. A positive day count is added to both delay
        // components, so 2 days adds 2 to vertical and 2 to horizontal.
        Integer nextOperating = ops.getDaysToOpening(startTime, arrivalTime, operatingProfile);
        if (nextOperating == null) {
            return false;
        }
        // wait until the next operating time
        if (nextOperating > 0) {
            delayPerBoat.vertical += nextOperating;
            delayPerBoat.horizontal += nextOperating;
        }
        return true;
    }

}
