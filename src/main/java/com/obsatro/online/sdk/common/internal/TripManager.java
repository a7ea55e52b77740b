/*
 * Holds navigation state for one trip at a time and passes the name tripmanager to BaseServer. The
 * current trip is whatever the TripTracker holds, so hasRoute and the route getters all read
 * through it. startTrip smooths the route geometry into weights, installs one status listener that
 * stores the latest RenderSettings and forwards it to the caller, hands the trip to the tracker
 * and publishes it. clear resets the tracker and cache and leaves status and weights null.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public class TripManager extends BaseServer {

    private RenderSettings tripStatus = RenderSettings.DEFAULT;

    private TrackPoint preferences = new TrackPoint();

    private final TripTracker tracker = new TripTracker();

    private final TripCache cache = new TripCache();

    private Polyline4 weights = Polyline4.EMPTY;

    public TripManager() {
        super("tripmanager");
    }

    // primary waypoint of the current route
    public GeoPoint getPrimaryWaypoint() {
        // Needs hasRoute to be true: getRouteResult returns null otherwise and this dereference
        // throws.
        return getRouteResult().parameters.start;
    }

    // and secondary
    public GeoPoint getSecondaryWaypoint() {
        return getRouteResult().parameters.end;
    }

    public TripCache getCache() {
        return cache;
    }

    // first instruction matching distance and priority, or null
    public RouteInstruction findFirstMatch(int maxDistance, int priority) {

        if (!hasRoute())
            return null;

        BaseList bt = tracker.getInstructions();

        // Keeps an instruction if it lies farther than preferences.offset + maxDistance from the
        // current location or has priority above the given one. Example: offset 50 and maxDistance
        // 200 keep everything beyond 250 regardless of priority.
        bt.filter(new Matcher() {
            @Override
            public boolean matches(Object o) {
                return isCandidate((RouteInstruction) o);
            }

            public boolean isCandidate(RouteInstruction ri) {
                // if too far away, always return true
                if (preferences.location.distanceTo(ri.getConfig()) > preferences.offset + maxDistance)
                    return true;

                return ri.hasPriorityAbove(priority);
            }

        });

        return !bt.isEmpty() ? (RouteInstruction) bt.first() : null;
    }

    public Route getRouteResult() {
        return !hasRoute() ? null : getCurrentTrip().getMainRoute();
    }

    // or an empty list, null is not an option
    public InstructionList getTripList() {
        return !hasRoute() ? new InstructionList() : tracker.getInstructions();
    }

    public Integer getTimeBetween(GeoPoint g1, GeoPoint g2, int decimals) {
        return tracker.getTimeBetween(g1, g2, decimals);
    }

    public Integer getDistanceBetween(GeoPoint g1, GeoPoint g2, int decimals) {
        return tracker.getDistanceBetween(g1, g2, decimals);
    }

    public RenderSettings getRouteStatus() {
        return tripStatus;
    }

    public boolean hasRoute() {
        return getCurrentTrip() != null;
    }

    public void setPreferences(TrackPoint p) {
        preferences = p;
        // Location updates reach the tracker only while a route exists.
        if (hasRoute())
            tracker.onLocationUpdate(p);
    }


    // adds a listener to the tracker
    public void startTrip(Trip trip, TrackPoint p, final Subscriber onUpdate) {
        preferences = p;

        final Route route = trip.getMainRoute();
        if (route == null) {
            Log2.error("no route");
            return;
        }
        if (route.nodes == null) {
            Log2.error("no nodes");
            return;
        }

        // Copies each node's point into a polyline sized to the node count, then smooths it with
        // the arguments 0.75 and 2 to get weights.
        Polyline4 chaikinGeometry = new Polyline4(route.nodes.size());
        for (Node n : (List<Node>) route.nodes)
            chaikinGeometry.add(n.getPoint());
        weights = PathSmoother.chaikinSmoothPointsIterations(chaikinGeometry, 0.75, 2);


        // Removes earlier listeners so only this trip's callback receives status updates.
        tracker.removeListeners();

        // listen to callbacks
        tracker.addListener(new Callback() {
            @Override
            public void onResult(Object o) {
                onStatus((RenderSettings) o);
            }

            public void onStatus(RenderSettings status) {
                tripStatus = status;
                if (onUpdate != null)
                    onUpdate.accept(status);
            }
        });

        tracker.setTrip(trip);

        // Publishes the trip through BaseServer once the tracker holds it.
        publish(trip);
    }

    public Polyline4 getWeights() {
        return weights;
    }

    /**
     * Only resets the tracker's filter; trip, status, weights and cache stay as they are.
     */
    public void stopTrip() {
        tracker.resetFilter();
    }

    public Trip getCurrentTrip() {
        return tracker.getTrip();
    }

    public TripTracker getTracker() {
        return tracker;
    }

    public TripCache.Entry getCacheEntry(long time) {
        return cache.getEntry(time);
    }

    public void clear() {
        tracker.reset();
        // After this, getRouteStatus and getWeights return null rather than their initial DEFAULT
        // and EMPTY values.
        tripStatus = null;
        weights = null;
        cache.clear();
    }
}
