package com.obsatro.online.sdk.common.internal;

/**
 * A rotation of geographic points around a pivot point by a known angle, the GeoPoint
 * counterpart of PivotRotation. Offsets from the pivot are taken in meters (east, north), so a
 * shape keeps its form at any latitude; the angle turns counterclockwise from east, as in
 * GeoPoint.offsetByAngle.
 */
public class GeoPivotRotation {

    private final GeoPoint pivot;
    private final double sin;
    private final double cos;
    private final double lonScale;

    /**
     * @param pivot the point that stays in place
     * @param angle the angle in radians, counterclockwise from east
     */
    public GeoPivotRotation(GeoPoint pivot, double angle) {
        this.pivot = pivot;
        this.sin = Math.sin(angle);
        this.cos = Math.cos(angle);
        this.lonScale = pivot.getLonScale();
    }

    /**
     * The point turned around the pivot. With the pivot at (52, 5) and an angle of π/2, a point
     * 10 m east of the pivot ends up 10 m north of it.
     */
    public GeoPoint rotate(GeoPoint point) {
        double east = GeometryUtils.degreesToMeters(GeometryUtils.deltaLongitude(pivot.longitude, point.longitude)) * lonScale;
        double north = GeometryUtils.degreesToMeters(point.latitude - pivot.latitude);
        double rotatedEast = east * cos - north * sin;
        double rotatedNorth = east * sin + north * cos;
        return pivot.translateMeters(rotatedNorth, rotatedEast);
    }
}
