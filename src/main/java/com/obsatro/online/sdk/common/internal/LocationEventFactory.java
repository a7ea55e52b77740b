/*
 * Converts an Android Location into a telemetry LocationEvent. Latitude and longitude are cut to
 * seven decimal places, and the longitude is then wrapped into -180..180. Altitude and accuracy
 * are copied, rounded to whole numbers, only when the Location reports having them.
 */
package com.obsatro.online.sdk.common.internal;

import android.location.Location;

import com.mapbox.android.telemetry.LocationEvent;

import java.math.BigDecimal;

public abstract class LocationEventFactory {

    private static void applyAccuracy(Location location, LocationEvent locationEvent) {
        if (location.hasAccuracy()) {
            // Math.round on a float returns an int, which is widened back to float, so an accuracy
            // of 4.6 becomes 5.0.
            locationEvent.setAccuracy((float) Math.round(location.getAccuracy()));
        }
    }

    private static void applyAltitude(Location location, LocationEvent locationEvent) {
        if (location.hasAltitude()) {
            locationEvent.setAltitude((double) Math.round(location.getAltitude()));
        }
    }


    public static LocationEvent toEvent(Location location, String source, String type) {
        return buildEvent(location, source, type);
    }

    private static LocationEvent buildEvent(Location location, String source, String type) {
        // Latitude is only truncated, never wrapped into a range.
        double lat = normalizeCoordinate(location.getLatitude());
        double lon = normalizeCoordinate(location.getLongitude());
        LocationEvent locationEvent = new LocationEvent(type, lat, normalizeLongitude(lon), source);
        applyAltitude(location, locationEvent);
        applyAccuracy(location, locationEvent);
        return locationEvent;
    }

    private static double normalizeCoordinate(double coordinateData7) {
        // Rounding mode 1 is BigDecimal.ROUND_DOWN, which truncates toward zero: 12.34567891
        // becomes 12.3456789 and -1.23456789 becomes -1.2345678.
        return new BigDecimal(coordinateData7).setScale(7, 1).doubleValue();
    }

    private static double wrapToRange(double degrees, double min, double max) {
        double range = max - min;
        // Java's % keeps the sign of the dividend, so adding range and taking % again lands in [0,
        // range). For example, 190 gives ((370 % 360) + 360) % 360 - 180 = -170, and -190 gives
        // 170.
        return ((((degrees - min) % range) + range) % range) + min;
    }

    private static double normalizeLongitude(double lon) {
        // Values already inside -180..180, including exactly ±180, are returned untouched;
        // wrapping would turn 180 into -180.
        return lon < -180.0d || lon > 180.0d ? wrapToRange(lon, -180.0d, 180.0d) : lon;
    }

}
