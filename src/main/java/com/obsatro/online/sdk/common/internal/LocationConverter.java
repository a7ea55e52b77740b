package com.obsatro.online.sdk.common.internal;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the locations of a location update into the unmodifiable list handed to listeners.
 */
final class LocationConverter {

    private LocationConverter() {
    }

    /** Null entries are left out. */
    static List fromLocations(List locations) {
        List<Location> result = new ArrayList<>();
        for (Object location : locations) {
            if (location != null) {
                result.add((Location) location);
            }
        }
        return Collections.unmodifiableList(result);
    }
}
