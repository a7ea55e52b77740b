package com.obsatro.online.sdk.common.internal;

/**
 * What the map screen showed when it was left: the centre, zoom, bearing and tilt of the map. The
 * session keeps it so that a recreated screen can show the same.
 */
public class DisplayState {

    public final GeoPoint center;
    public final double zoom;
    public final double bearing;
    public final double tilt;

    public DisplayState(GeoPoint center, double zoom, double bearing, double tilt) {
        this.center = center;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }
}
