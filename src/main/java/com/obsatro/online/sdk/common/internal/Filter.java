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

    /**
     * A projection onto another geometry found from one of this geometry's points, as this
     * geometry reports it; by default unchanged.
     */
    default DistanceBearing apply(DistanceBearing projection) {
        return projection;
    }
}
