package com.obsatro.online.sdk.common.internal;

/**
 * A geometry that points can be projected onto.
 */
public interface Filter {
    /**
     * The projection of the point onto this geometry: where it lands and how far it is.
     */
    DistanceBearing createSession(GeoPoint point);

    /**
     * The points of this geometry, in order.
     */
    ZoneList getPointList();
}
