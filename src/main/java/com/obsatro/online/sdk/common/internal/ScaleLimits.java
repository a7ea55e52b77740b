package com.obsatro.online.sdk.common.internal;

/**
 * A one-value licence limit, as SpatialPredicates checks it per region.
 */
public abstract class ScaleLimits {

    /**
     * Strictly above 6, like the other one-value limits (GeoConstants, ZoomThresholds,
     * Thresholds).
     */
    public static boolean isWithin(double value) {
        return value > 6.0;
    }
}
