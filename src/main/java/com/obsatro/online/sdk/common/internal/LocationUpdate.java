/*
 * Immutable value that pairs a target Location with a list of intermediate points and an optional
 * animation duration, and compares and hashes by all three. Instances come only from Builder.
 * Builder requires a location and sets only that field, leaving an empty point list and a null
 * duration.
 */
package com.obsatro.online.sdk.common.internal;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public class LocationUpdate {
    private final Location location;
    /**
     * Never null when built by Builder, which defaults it to an empty list; equals and hashCode
     * dereference it directly.
     */
    private final List intermediatePoints;
    /**
     * May be null; equals treats two nulls as equal, and hashCode hashes null as 0.
     */
    private final Long animationDuration;

    public Long getAnimationDuration() {
        return animationDuration;
    }

    public List getIntermediatePoints() {
        return intermediatePoints;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals this one.
        if (o == null || getClass() != o.getClass()) return false;
        final LocationUpdate that = (LocationUpdate) o;
        if (!location.equals(that.location)) return false;
        if (!intermediatePoints.equals(that.intermediatePoints)) return false;
        return animationDuration != null ? animationDuration.equals(that.animationDuration) : that.animationDuration == null;
    }

    @Override
    public int hashCode() {
        int result = location.hashCode();
        result = 31 * result + intermediatePoints.hashCode();
        result = 31 * result + (animationDuration != null ? animationDuration.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LocationUpdate{" +
            "location=" + location +
            ", intermediatePoints=" + intermediatePoints +
            ", animationDuration=" + animationDuration +
            '}';
    }

    private LocationUpdate(final Location location, final List intermediatePoints, final Long animationDuration) {
        this.location = location;
        this.intermediatePoints = intermediatePoints;
        this.animationDuration = animationDuration;
    }

    public static class Builder {
        private Location location;
        private List intermediatePoints = Collections.emptyList();
        private Long animationDuration;

        public LocationUpdate build() {
            // The location is the one required field, and building without it fails here.
            if (location == null) {
                throw new IllegalArgumentException("target location has to be provided when constructing the LocationUpdate");
            }
            return new LocationUpdate(location, intermediatePoints, animationDuration);
        }

        public Builder setLocation(final Location location) {
            this.location = location;
            return this;
        }
    }
}
