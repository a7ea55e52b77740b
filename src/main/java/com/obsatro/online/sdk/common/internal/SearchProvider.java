package com.obsatro.online.sdk.common.internal;

/**
 * Finds points of interest of one category (lock, bridge, marina, berth ...) near a point or
 * along a route. LocalSearchProvider answers from the map database.
 */
public interface SearchProvider {

    /**
     * The places of the category within radius meters of the route, ordered by their distance to
     * the route when sortByDistance is set, else by their position along it; at most maxResults
     * of them (0 for all).
     */
    ZoneList searchSorted(Polyline4 sidePoints, double radius, String category, SearchRadius searchRadius,
            boolean sortByDistance, int maxResults);

    /**
     * The places of the category within radius meters of the point, nearest first, at most
     * maxResults of them.
     */
    ZoneList searchAround(GeoPoint point, double radius, String category, SearchRadius searchRadius, int maxResults);
}
