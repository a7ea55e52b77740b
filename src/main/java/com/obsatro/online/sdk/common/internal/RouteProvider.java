/*
 * Contract for turning one RouteRequest into a NetworkResponse; the request exposes an origin, a
 * priority, a stop limit, a timeout and a builder for each waypoint.
 */
package com.obsatro.online.sdk.common.internal;

public interface RouteProvider {

    interface RouteRequest {

        public NetworkRequest getOrigin();

        public int getPriority();

        public int getMaxStops();

        public NetworkResponse buildRoute(NetworkRequest waypoint);

        public int getTimeout();
    }

    /**
     * Resolves one route request into a NetworkResponse.
     */
    NetworkResponse resolve(RouteRequest req);

}
