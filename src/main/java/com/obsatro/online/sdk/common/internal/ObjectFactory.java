package com.obsatro.online.sdk.common.internal;

/**
 * createSession takes a GeoPoint, the same type getConfig returns.
 */
public interface ObjectFactory
{
    GeoPoint getConfig();

    DistanceBearing createSession(GeoPoint geoPoint);

    /**
     * A short text for the log; by default the position.
     */
    default String describe() {
        return getConfig().describe();
    }
}
