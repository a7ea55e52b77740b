/*
 * Follows a location along the main route of a Trip and publishes a RenderSettings through
 * fireChanged for each accepted update. setTrip clears old state, rejects unusable trips, installs
 * the route and a LockDelayCalculator built from its conditions, resets filter and counter, then
 * feeds one starting location. onLocationUpdate filters points, moves currentSegment via
 * updateSegment, rebuilds waypoints and instructions once the counter shows 60 seconds, and
 * reports progress on the tracked segment. getProgressAt and the static createProgress do the same
 * arithmetic on the nearest segment from createSession, and two such results feed
 * getDistanceBetween and getTimeBetween. Progress queries throw while no route is set.
 */
package com.obsatro.online.sdk.common.internal;

public class TripTracker extends ProgressReporter<RenderSettings> {

    /**
     * Null until setTrip accepts a trip; while it is null, onLocationUpdate ignores every point.
     */
    private Trip trip;
    /**
     * Throughout this class, segment i pairs arc i with waypoints i and i + 1.
     */
    private Route route;

    private final InstructionList instructions = new InstructionList();
    /**
     * Maintain the list of up and coming waypoint for current trip.
     */
    private final BaseList waypoints = new BaseList();
    /**
     * Null means no segment has been chosen; the next updateSegment then adopts createSession's
     * index without any neighbour search.
     */
    private Integer currentSegment = null;
    /**
     * Measures the time since the last rebuild of waypoints and instructions; it is lapped after
     * each rebuild and reset by setTrip.
     */
    private final Stopwatch updateCounter = new Stopwatch();
    private final LocationFilter locationFilter =
            new LocationFilter(50.0, 60);
    /**
     * Built in setTrip and used by every progress computation on the instance; createProgress
     * builds its own.
     */
    private LockDelayCalculator routeMatcher;

    public TripTracker() {
        super("triptracker", null);
    }

    /**
     * Static, so it uses the caller's route and waypoints and a fresh LockDelayCalculator instead
     * of this tracker's state.
     */
    public static RenderSettings createProgress(Route route, BaseList waypoints,
            GeoPoint location) {
        if (route == null) {
            throw new IllegalStateException("no route");
        }
        LockDelayCalculator routeMatcher = new LockDelayCalculator(route.parameters.conditions);

        final int nextWaypointId = route.getId();

        final TrackPoint filtered = new TrackPoint(location);
        final DistanceBearing session = route.getGeometry().createSession(location);
        int segmentIndex = session.index;
        Arc arc = (Arc) route.arcs.get(segmentIndex);
        final Point3D p0 = (Point3D) waypoints.get(segmentIndex);
        final Point3D p1 = (Point3D) waypoints.get(segmentIndex + 1);
        // Share of the segment already covered: with the projection 30 from p0 and p1 120 from p0,
        // the fraction is 0.25.
        double fraction = p0.distanceTo(session) / p0.distanceTo(p1);
        // Projections before p0 or past p1 count as 0 or 1.
        double clampedFraction = NumberUtils.clampDouble(fraction, 0.0, 1.0);

        Node startNode = arc.startNode(route.getMapDatabase());
        Node endNode = arc.endNode(route.getMapDatabase());
        TimedNode startTimedNode = new TimedNode(startNode);
        TimedNode endTimedNode = new TimedNode(endNode);
        // The delay is scaled by the uncovered share, 1 - 0.25 = 0.75 in the example above, and by
        // 0 at p1.
        double lockDelay = routeMatcher.scaledTime(new SegmentProfile(arc, startTimedNode,
                        endTimedNode, startNode, endNode),
                route.parameters.conditions.cruiseSpeed, 1.0 - clampedFraction);
        // The cast truncates, so 12.9 becomes 12, while the two values below are rounded, so 12.5
        // becomes 13.
        int distanceToWaypoint = (int) filtered.location.distanceTo(p1);
        int crossTrack = (int) Math.round(session.distanceMeters);
        int distanceOnTheRoute = (int) Math.round(session.offsetMeters);

        return new RenderSettings(route, filtered,
                nextWaypointId, session,
                p1.getXInt() + lockDelay, p1.getYInt() + distanceToWaypoint,
                distanceOnTheRoute, crossTrack, session.bearing, clampedFraction);
    }

    /**
     * A change of the nearest segment is checked against neighbours, and currentSegment moves only
     * as the search below decides.
     */
    private void updateSegment(GeoPoint currentLocation) {
        DistanceBearing session = route.getGeometry().createSession(currentLocation);
        if (currentSegment == null) {
            currentSegment = session.index;
            Log2.debugDump("starting on segment " + currentSegment);
            return;
        }
        // session.index is an int, so currentSegment is unboxed and compared by value.
        if (currentSegment == session.index) {
            // no change
            return;
        }
        Log2.debugDump("segment changed from " + currentSegment + " to " + session.index);
        // The distance to the old segment is the bar that each neighbour must beat.
        final DistanceBearing record = route.getGeometry().projectOn(currentSegment, currentLocation);
        double recordDistance = record.distanceMeters;
        Integer recordSegment = null;
        int segmentCount = route.arcs.size();
        // Runs forward with direction 1, then backward with -1; subtracting 2 from -1 ends the
        // loop.
        for (int direction = 1; direction >= -1; direction -= 2) {
            int segment = currentSegment + direction;
            // limit the search in each direction
            for (int neighbours = 0; neighbours < 20; segment += direction, ++neighbours) {
                if (!NumberUtils.isLongInRange(segment, 0, segmentCount - 1)) {
                    break;
                }
                DistanceBearing probe = route.getGeometry().projectOn(segment, currentLocation);
                // Only strictly closer segments count, so a tie keeps the earlier record, and a
                // backward segment can replace a forward winner if it is nearer.
                if (probe.distanceMeters < recordDistance) {
                    recordSegment = segment;
                    recordDistance = probe.distanceMeters;
                    Log2.debugDump((direction == -1 ? "backward" : "forward") + " best so far = " + recordSegment);
                }
            }
        }
        // A strictly closer neighbour takes precedence over the index that createSession reported.
        if (recordSegment != null) {
            // found neighbour segment
            currentSegment = recordSegment;
            Log2.debugDump("new segment is " + currentSegment);
        } else {
            // jump to whatever segment the session says we're on
            currentSegment = Integer.valueOf(session.index);
            Log2.debugDump("could not find segment in neighbourhood; moved to segment " + currentSegment);
        }
    }

    /**
     * Uses the tracked segment, not createSession's nearest, so the reported progress follows the
     * neighbour search.
     */
    private RenderSettings getProgress(TrackPoint location) {
        return getProgressForSegment(location, currentSegment);
    }

    /**
     * Determines the position of the given <em>location</em> along the given <em>segment</em>.
     *
     * @param location the location update
     * @param currentSegment not required to contain the location
     * @return progress reference to the segment's end point
     */
    private RenderSettings getProgressForSegment(TrackPoint location, int currentSegment) {
        if (this.route == null) {
            throw new IllegalStateException("no route");
        }
        final int nextSegment = currentSegment + 1;
        // Segment i needs waypoint i + 1: with 4 waypoints only segments 0 to 2 are valid, and
        // segment 3 throws.
        if (nextSegment > waypoints.size() - 1) {
            throw new IllegalArgumentException("cannot get progress for segment " + currentSegment);
        }
        // Projects onto the given segment even when the location is nearer another one.
        DistanceBearing progress = route.getGeometry().projectOn(currentSegment, location.location);
        Arc arc = (Arc) route.arcs.get(currentSegment);
        Point3D p0 = (Point3D) waypoints.get(currentSegment);
        Point3D p1 = (Point3D) waypoints.get(nextSegment);
        double fraction = p0.distanceTo(progress) / p0.distanceTo(p1);

        Node startNode = arc.startNode(route.getMapDatabase());
        Node endNode = arc.endNode(route.getMapDatabase());
        TimedNode startTimedNode = new TimedNode(startNode);
        TimedNode endTimedNode = new TimedNode(endNode);
        SegmentProfile segmentProfile = new SegmentProfile(arc, startTimedNode, endTimedNode, startNode, endNode);

        double adjustedTime = routeMatcher.scaledTime(segmentProfile, route.parameters.conditions.cruiseSpeed, 1.0 - NumberUtils.clampDouble(fraction, 0.0, 1.0));
        int distanceToWaypoint = (int) location.location.distanceTo(p1);
        int crossTrack = (int) Math.round(progress.distanceMeters);
        int distanceOnTheRoute = (int) Math.round(progress.offsetMeters);

        return new RenderSettings(route, location, route.getId(), progress,
                p1.getXInt() + adjustedTime, p1.getYInt() + distanceToWaypoint,
                distanceOnTheRoute, crossTrack, progress.bearing, NumberUtils.clampDouble(fraction, 0.0, 1.0));
    }

    public InstructionList getInstructions() {
        return new InstructionList(instructions.copy());
    }

    /**
     * Null when point2's ttlSeconds exceeds the horizon or its densityFactor is below point0's;
     * otherwise point0's tileSize minus point2's. point2 uses this tracker's calculator, point0 a
     * fresh one via createProgress.
     */
    public Integer getDistanceBetween(GeoPoint point0, GeoPoint point2, int horizon) {
        RenderSettings reference = getProgressAt(point2);
        if (reference.ttlSeconds > horizon) {
            return null;
        }
        final RenderSettings caret = createProgress(route, waypoints, point0);
        if (reference.densityFactor < caret.densityFactor) {
            return null;
        }
        return caret.tileSize - reference.tileSize;
    }

    public Integer getTimeBetween(GeoPoint point0, GeoPoint point2, int horizon) {
        RenderSettings reference = getProgressAt(point2);
        // On a circular route the total route duration minus point2's duration is returned before
        // the horizon check, and point0 is not used.
        if (route.isCircular()) {
            return route.summary.timeRange.duration - reference.timeContext.duration;
        }
        if (reference.ttlSeconds > horizon) {
            return null;
        }
        final RenderSettings caret = getProgressAt(point0);
        if (reference.densityFactor < caret.densityFactor) {
            return null;
        }
        return caret.timeContext.duration - reference.timeContext.duration;
    }

    public void onLocationUpdate(TrackPoint location) {
        // Null and origin points are dropped before any state is touched.
        if (location == null || location.isOrigin()) {
            return;
        }
        if (trip == null) {
            return;
        }
        if (route == null) {
            return;
        }
        // The filter is consulted only once a trip and a route exist.
        if (!locationFilter.accepts(location.location)) {
            return;
        }
        // The segment is updated first so that the instructions rebuilt below start from the new
        // segment.
        updateSegment(location.location);
        // Between rebuilds the old waypoint and instruction lists stay in use.
        if (updateCounter.getElapsedSeconds() >= 60) {
            waypoints.clear();
            waypoints.addAll(RouteProfileBuilder.buildProfile(route, location.timeSeconds, 0));
            updateCounter.lap();
            instructions.clear();
            instructions.addAll(this.route.buildInstructions(currentSegment));
        }
        // Fired for every accepted point, not only after rebuilds.
        fireChanged(getProgress(location));
    }

    public void setTrip(Trip trip) {
        // Resetting first means that a rejected trip leaves the tracker empty, so later updates
        // return early.
        reset();
        if (trip == null) {
            Log2.error("null trip");
            return;
        }
        if (!trip.isOk()) {
            Log2.error("trip not ok");
            return;
        }
        if (trip.isEmpty()) {
            Log2.error("trip is empty");
            return;
        }
        if (trip.getMainRoute() == null || trip.getMainRoute().isEmpty()) {
            Log2.error("route is null or empty");
            return;
        }
        this.currentSegment = null;
        route = trip.getMainRoute();
        // Replaced before the first update because getProgressForSegment reads it.
        routeMatcher = new LockDelayCalculator(route.parameters.conditions);
        this.trip = trip;
        // Taken before the filter is reset; with no last point, or an origin point, the route's
        // start point is used instead.
        GeoPoint location = locationFilter.getLast();
        locationFilter.reset();
        updateCounter.reset();
        onLocationUpdate(new TrackPoint(location == null || location.isOrigin() ? route.startPoint() : location));
    }

    /**
     * Clears trip, route, segment and both lists; the filter, counter and routeMatcher are kept.
     */
    public void reset() {
        trip = null;
        route = null;
        currentSegment = null;
        instructions.clear();
        waypoints.clear();
    }

    public void resetFilter() {
        this.locationFilter.clear();
    }

    public Trip getTrip() {
        return trip;
    }

    public BaseList getWaypoints() {
        return new BaseList(waypoints.copy());
    }

    /**
     * Determines the projected coordinates for the given <em>location</em>.
     *
     * @param location the location
     * @return Progress stats for a point on route
     */
    public RenderSettings getProgressAt(GeoPoint location) {
        // Unlike onLocationUpdate, this uses createSession's nearest segment and assigns no field.
        if (this.route == null) {
            throw new IllegalStateException("no route");
        }

        final int nextWaypointId = route.getId();
        final TrackPoint filtered = new TrackPoint(location);

        final DistanceBearing session = route.getGeometry().createSession(location);
        int segmentIndex = session.index;
        Arc arc = (Arc) route.arcs.get(segmentIndex);

        final Point3D p0 = (Point3D) waypoints.get(segmentIndex);
        final Point3D p1 = (Point3D) waypoints.get(segmentIndex + 1);

        double fraction = p0.distanceTo(session) / p0.distanceTo(p1);
        double clampedFraction = NumberUtils.clampDouble(fraction, 0.0, 1.0);

        Node startNode = arc.startNode(route.getMapDatabase());
        Node endNode = arc.endNode(route.getMapDatabase());
        TimedNode startTimedNode = new TimedNode(startNode);
        TimedNode endTimedNode = new TimedNode(endNode);
        SegmentProfile segmentProfile = new SegmentProfile(arc, startTimedNode, endTimedNode, startNode, endNode);
        double adjustedTime = routeMatcher.scaledTime(segmentProfile, route.parameters.conditions.cruiseSpeed, 1.0 - clampedFraction);

        int distanceToWaypoint = (int) filtered.location.distanceTo(p1);
        int crossTrack = (int) Math.round(session.distanceMeters);
        int distanceOnTheRoute = (int) Math.round(session.offsetMeters);

        return new RenderSettings(this.route, filtered,
                nextWaypointId, session,
                p1.getXInt() + adjustedTime, p1.getYInt() + distanceToWaypoint,
                distanceOnTheRoute, crossTrack, session.bearing, clampedFraction);
    }
}
