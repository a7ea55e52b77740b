/*
 * List of points that wraps each latitude/longitude pair in a GeoPoint2 before adding it.
 */
package com.obsatro.online.sdk.common.internal;

public class CoordinateBuffer extends BaseList {
    public void addCoordinate(double latitude, double longitude) {
        add(new GeoPoint2(latitude, longitude));
    }
}
