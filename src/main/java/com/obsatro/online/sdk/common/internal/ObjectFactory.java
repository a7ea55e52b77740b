package com.obsatro.online.sdk.common.internal;

/**
 * createSession takes a GeoPoint, the same type getConfig returns.
 */
public interface ObjectFactory
{
    GeoPoint getConfig();

    DistanceBearing createSession(GeoPoint geoPoint);
}
