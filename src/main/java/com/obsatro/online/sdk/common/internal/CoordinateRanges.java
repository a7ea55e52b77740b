package com.obsatro.online.sdk.common.internal;

/**
 * A two-value licence limit, as SpatialPredicates checks it per region.
 */
public abstract class CoordinateRanges {

    /**
     * True when either value reaches its limit, 6 for the first and 20 for the second, the same
     * limits InlandWaterwayUtils.isAboveLimit applies.
     */
    public static boolean isWithin(double first, double second) {
        return first >= 6.0 || second >= 20.0;
    }
}
