/*
 * Holds a routing result: status, request, message, an optional copied RouteOptions and an ordered
 * route list whose first entry is the main route and whose rest are alternatives. addRoute admits
 * later routes only when they are OK, not duplicated and within three times the main route's
 * duration and length. EMPTY_TRIP is a sentinel recognised by identity.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class Trip extends BaseEntity {
    public static final Trip EMPTY_TRIP = new Trip(TripStatus.NULL, RoutingContext.EMPTY, "", null);
    public final RoutingContext request;
    public final TripStatus status;
    /**
     * Index 0 is the main route and every later index is an alternative, which is why
     * getAlternativeAt reads index + 1.
     */
    public final List routes;
    public final RouteOptions options;
    public String message;

    public Trip(TripStatus status, RoutingContext request, String msg, RouteOptions options) {
        this.status = status;
        this.request = request;
        this.routes = new ArrayList();
        this.message = msg;
        // Keeps a new RouteOptions built from the given one, not the caller's instance; null stays null.
        this.options = options == null ? null : new RouteOptions(options);
    }

    public static Trip aborted(RoutingContext request) {
        return new Trip(TripStatus.ABORTED, request, "aborted by user", null);
    }

    public static Trip create(RoutingContext request, TripStatus status, String msg, RouteOptions options) {
        return new Trip(status, request, msg, options);
    }

    /**
     * Bounds are three times the reference route's duration and length, after flooring those at
     * 600 and 2000; a main route of 300 and 1500 allows under 1800 and 6000. A missing summary on
     * either route rejects.
     */
    private boolean isWithinBounds(Route referenceRoute, Route newRoute) {
        if (referenceRoute.summary == null || newRoute.summary == null) {
            return false;
        }
        double maxTravelTime = Math.max(referenceRoute.summary.timeRange.duration, 600.0) * 3.0;
        double maxLength = Math.max(referenceRoute.summary.length, 2000.0) * 3.0;
        RouteSummary summary = newRoute.summary;
        double currTravelTime = summary.timeRange.duration;
        double currLength = summary.length;
        return currLength < maxLength && currTravelTime < maxTravelTime;
    }

    public static boolean containsRoute(Route newRoute, List routes) {
        for (Object route : routes) {
            if (!newRoute.equals(route)) continue;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Trip)) {
            return false;
        }
        Trip other = (Trip)obj;
        // EMPTY_TRIP equals only itself, even against a trip with the same status and routes.
        // Request, message and options never take part in equality, and routes must match pairwise
        // in order.
        if (this.isEmptyTrip() != other.isEmptyTrip()) {
            return false;
        }
        if (this.status != other.status) {
            return false;
        }
        Object[] thisArray = this.routes.toArray();
        Object[] otherArray = other.routes.toArray();
        if (thisArray.length != otherArray.length) {
            return false;
        }
        for (int i = 0; i < thisArray.length; ++i) {
            if (thisArray[i].equals(otherArray[i])) continue;
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built only from status and route count, both of which equals compares, so equal trips
        // hash alike.
        int result = this.status == null ? 0 : this.status.hashCode();
        return 31 * result + this.routes.size();
    }

    public boolean isEmpty() {
        return this.size() == 0;
    }

    public boolean isAborted() {
        return this.status == TripStatus.ABORTED;
    }

    /**
     * Checks run in order: null, not OK, then zero length. The first route is then taken as main
     * without duplicate or bounds checks, so a route with a null summary can only enter as the
     * main route, since isWithinBounds rejects it afterwards.
     */
    public boolean addRoute(Route newRoute) {
        if (newRoute == null) {
            Logger2.warn("Rejecting null route");
            return false;
        }
        if (!newRoute.isOk()) {
            Logger2.warn("Rejecting alternative, is not OK");
            return false;
        }
        if (newRoute.summary != null && newRoute.summary.length == 0.0) {
            Logger2.warn("Rejecting alternative, is length 0");
            return false;
        }
        if (this.routes.size() == 0) {
            this.routes.add(newRoute);
            return true;
        }
        if (Trip.containsRoute(newRoute, this.routes)) {
            Logger2.info("Rejecting alternative, is a duplicate");
            return false;
        }
        if (this.isWithinBounds(this.getMainRoute(), newRoute)) {
            this.routes.add(newRoute);
            Logger2.info("Alternative is found OK");
            return true;
        }
        Logger2.info("Rejecting alternative");
        return false;
    }

    public Route getAlternative() {
        return this.getAlternativeAt(0);
    }

    /**
     * With routes [A, B, C] there are two alternatives, so index 1 returns C from a copy of the
     * list and index 2 returns null.
     */
    public Route getAlternativeAt(int index) {
        if (index >= this.getAlternativeCount()) {
            return null;
        }
        ArrayList copy = new ArrayList();
        copy.addAll(this.routes);
        return (Route)copy.get(index + 1);
    }

    public int getAlternativeCount() {
        return this.routes.size() > 0 ? this.routes.size() - 1 : 0;
    }

    public int getRouteCount() {
        return this.routes.size();
    }

    public Route getMainRoute() {
        // Returns Route.EMPTY rather than null for EMPTY_TRIP or for a trip with no routes.
        if (this.isEmptyTrip()) {
            return Route.EMPTY;
        }
        if (this.routes.isEmpty()) {
            Logger2.warn("trip has no route");
            return Route.EMPTY;
        }
        return (Route)this.routes.get(0);
    }

    public boolean hasAlternatives() {
        return this.getAlternativeCount() > 0;
    }

    public boolean isEmptyTrip() {
        return this == EMPTY_TRIP;
    }

    public int size() {
        return this.routes.size();
    }

    public boolean isOk() {
        return this.status == TripStatus.OK && this.getMainRoute() != null && this.getMainRoute().isOk();
    }
}
