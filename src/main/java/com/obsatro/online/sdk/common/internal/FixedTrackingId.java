package com.obsatro.online.sdk.common.internal;

/**
 * A tracking id that is set once and never changes.
 */
public class FixedTrackingId implements TrackingId {

    private final String id;

    public FixedTrackingId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
