package com.obsatro.online.sdk.common.internal;

/**
 * A two-value licence limit (as SpatialPredicates checks it per region), and the far corner of
 * the Rhine box that SpatialPredicates.matches uses together with GeoConstants.DEFAULT_COORDINATE.
 */
public abstract class EnvelopeLimits {

    /**
     * North-west corner of the box around the Rhine and its Dutch branches, down to the North Sea
     * coast; the other corner, GeoConstants.DEFAULT_COORDINATE, lies on the Rhine above Basel.
     */
    public static final GeoPoint DEFAULT_ENVELOPE = new GeoPoint(52.3, 3.9);

    /**
     * True when either value reaches its limit, 6 for the first and 20 for the second, the same
     * limits InlandWaterwayUtils.isAboveLimit applies.
     */
    public static boolean isWithin(double first, double second) {
        return first >= 6.0 || second >= 20.0;
    }
}
