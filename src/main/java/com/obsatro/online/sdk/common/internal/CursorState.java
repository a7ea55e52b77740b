package com.obsatro.online.sdk.common.internal;

/**
 * What the GPS cursor shows: the position, the heading in degrees and whether the position is
 * locked (the lock icon replaces the heading arrow).
 */
public class CursorState {
    private final GeoPoint location;
    private final double heading;
    private final boolean locked;

    public CursorState(GeoPoint location, double heading, boolean locked) {
        this.location = location;
        this.heading = heading;
        this.locked = locked;
    }

    public GeoPoint getLocation() {
        return this.location;
    }

    public double getHeading() {
        return this.heading;
    }

    public boolean isLocked() {
        return this.locked;
    }
}
