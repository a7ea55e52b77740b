package com.obsatro.online.sdk.common.internal;

/**
 * The tightest spot of a route in one dimension: its lowest bridge (clearance), its narrowest
 * passage (width) or its shallowest passage (depth), with where it is and what it is called.
 */
public class DepthMarker extends ObjectSerializer {

    public enum Kind {
        LOWEST,
        NARROWEST,
        SHALLOWEST
    }

    public final Kind kind;
    public final int arcId;
    public final GeoPoint location;
    public final String locationName;
    public final String description;
    /**
     * The clearance, width or depth in metres, by kind.
     */
    public final double value;

    public DepthMarker(Kind kind, int arcId, GeoPoint location, String locationName, String description, double value) {
        this.kind = kind;
        this.arcId = arcId;
        this.location = location;
        this.locationName = locationName;
        this.description = description;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DepthMarker)) {
            return false;
        }
        DepthMarker that = (DepthMarker) other;
        return this.kind == that.kind && this.arcId == that.arcId && this.value == that.value;
    }

    @Override
    public int hashCode() {
        return this.kind.hashCode() + this.arcId * 31 + (int) (this.value * 100.0) * 961;
    }
}
