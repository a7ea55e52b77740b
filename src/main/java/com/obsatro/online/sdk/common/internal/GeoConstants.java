package com.obsatro.online.sdk.common.internal;

/**
 * Various constants handy when dealing with geographical coordinates.
 */
public abstract class GeoConstants {
    public static final GeoPoint DEFAULT_COORDINATE =
            new GeoPoint(47.524156, 8.523674);

    /**
     * Strictly greater, so a zoom level of exactly 6.0 is not high.
     */
    public static boolean isHighZoom( double zoomLevel ) { return zoomLevel > 6.0; }
}
