package com.obsatro.online.sdk.common.internal;

public interface RouteProvider {

    interface RouteRequest {

        public Waypoint getOrigin();

        public int getPriority();

        public int getMaxStops();

        public Response buildRoute(Waypoint waypoint);

        public int getTimeout();
    }

    /**
     * Resolves one route request into a Response.
     */
    Response resolve(RouteRequest req);

}
