package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The figures of a planned route: where it was asked to go and where it really starts and ends,
 * the names of those places, its length, its times, its fuel, its counts of locks and bridges,
 * its tightest spots, and the passages it may not be able to take.
 */
public class RouteSummary extends ObjectSerializer {

    /**
     * The requested start and end.
     */
    public final GeoPoint startPoint;
    public final GeoPoint endPoint;
    /**
     * The first and last points of the route on the waterways, which may lie away from the
     * requested start and end.
     */
    public final GeoPoint firstLocation;
    public final GeoPoint lastLocation;
    public final String departureName;
    public final String destinationName;
    /**
     * The length along the waterways in metres.
     */
    public final int length;
    /**
     * Departure, duration and arrival. Its duration is the travel time in seconds.
     */
    public final TimeRange timeRange;
    public final double fuelUsed;
    public final double scaledFuel;
    public final String fuelDescription;
    public final int lockCount;
    public final int bridgeCount;
    public final int longArcCount;
    public final DepthMarker lowest;
    public final DepthMarker narrowest;
    public final DepthMarker shallowest;
    /**
     * Passages the vessel may not get through: locks of unknown width and stopping bridges of
     * unknown height that the vessel type is not allowed on.
     */
    public final List leadInArcs;
    /**
     * Stopping bridges of unknown height.
     */
    public final List leadOutArcs;

    public RouteSummary(GeoPoint startPoint, GeoPoint endPoint, GeoPoint firstLocation, GeoPoint lastLocation,
                        String departureName, String destinationName, int length, TimeRange timeRange,
                        double fuelUsed, double scaledFuel, String fuelDescription,
                        int lockCount, int bridgeCount, int longArcCount,
                        DepthMarker lowest, DepthMarker narrowest, DepthMarker shallowest,
                        List leadInArcs, List leadOutArcs) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.firstLocation = firstLocation;
        this.lastLocation = lastLocation;
        this.departureName = departureName;
        this.destinationName = destinationName;
        this.length = length;
        this.timeRange = timeRange;
        this.fuelUsed = fuelUsed;
        this.scaledFuel = scaledFuel;
        this.fuelDescription = fuelDescription;
        this.lockCount = lockCount;
        this.bridgeCount = bridgeCount;
        this.longArcCount = longArcCount;
        this.lowest = lowest;
        this.narrowest = narrowest;
        this.shallowest = shallowest;
        this.leadInArcs = leadInArcs == null ? new ArrayList() : new ArrayList(leadInArcs);
        this.leadOutArcs = leadOutArcs == null ? new ArrayList() : new ArrayList(leadOutArcs);
    }

    /**
     * Two lines for the user: from where to where, then the length, the travel time and the
     * departure and arrival times, in the language and units of the given radius.
     */
    public String format(SearchRadius radius) {
        StringBuilder text = new StringBuilder();
        text.append(this.departureName).append(' ').append(KeyCodes.toText(radius.language)).append(' ').append(this.destinationName);
        text.append('\n').append(KeyCodes.formatDistance(radius, this.length));
        String duration = KeyCodes.formatDuration(this.timeRange.duration, radius.language);
        if (!duration.isEmpty()) {
            text.append(", ").append(duration);
        }
        text.append(", ").append(this.timeRange.rangeText);
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteSummary)) {
            return false;
        }
        RouteSummary that = (RouteSummary) other;
        return this.startPoint.equals(that.startPoint) && this.endPoint.equals(that.endPoint)
                && this.length == that.length && this.timeRange.duration == that.timeRange.duration;
    }

    @Override
    public int hashCode() {
        return this.startPoint.hashCode() + this.endPoint.hashCode() * 31 + this.length * 961
                + this.timeRange.duration * 29791;
    }
}
