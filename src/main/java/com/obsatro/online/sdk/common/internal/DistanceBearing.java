/*
 * Result of projecting a location relative to an origin. The object is itself the projected
 * GeoPoint and also keeps the origin, an index, an angle, a distance in degrees with its radian
 * form, offset and lateral values, and a distance in meters. normalized and copy rebuild it from
 * the same fields, and equality looks only at origin, index and distanceMeters.
 */
package com.obsatro.online.sdk.common.internal;

public class DistanceBearing extends GeoPoint {

    /**
     * Shared placeholder with every number zero and both origin and point at GeoPoint.ZERO.
     */
    public static final DistanceBearing EMPTY = new DistanceBearing(
            GeoPoint.ZERO, 0, 0.0, GeoPoint.ZERO, 0.0, 0.0, 0.0, 0.0);

    public final GeoPoint origin;
    public final int index;
    public final double angle;
    /**
     * The direction in degrees at the projected point, as the callers pass it: a bearing or a
     * segment's angle.
     */
    public final double distance;
    public final double distanceRadians;
    public final double bearing;
    public final double offsetMeters;
    public final double lateralMeters;
    public final double distanceMeters;

    public DistanceBearing(GeoPoint origin, int index, double angle,
            GeoPoint point, double distance, double offset, double lateral, double distanceMeters) {
        super(point);
        this.origin = origin;
        this.index = index;
        this.angle = angle;
        this.distance = distance;
        this.distanceRadians = GeometryUtils.toRadians(distance);
        this.offsetMeters = offset;
        this.lateralMeters = lateral;
        this.distanceMeters = distanceMeters;
        // The bearing is derived here rather than passed in, so it always matches origin and
        // point.
        this.bearing = origin.bearingTo(point);
    }

    /**
     * Reports on the origin, not on the projected point this object holds.
     */
    @Override
    public boolean isOrigin() {
        return origin.isOrigin();
    }

    public String toDescriptiveString() {
        return super.serialize()
                + ", at offset "
                + ((int)offsetMeters)
                + " meters and at distance "
                + ((int)distanceMeters)
                + " meters";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DistanceBearing)) {
            return false;
        }
        DistanceBearing that = (DistanceBearing)other;
        return origin.equals(that.origin)
                && index == that.index
                && distanceMeters == that.distanceMeters;
    }

    /**
     * The same projection with the projected point's longitude wrapped into -180..180.
     */
    @Override
    public DistanceBearing normalized() {
        return new DistanceBearing(origin, index, angle, super.normalized(), distance,
                offsetMeters, lateralMeters, distanceMeters);
    }

    public DistanceBearing copy() {
        return new DistanceBearing(origin, index, angle, this, distance,
                offsetMeters, lateralMeters, distanceMeters);
    }

    /**
     * Hashing only the origin keeps hashCode consistent with equals, which requires equal origins.
     */
    public int hashCode() {
        return origin.hashCode();
    }

}
