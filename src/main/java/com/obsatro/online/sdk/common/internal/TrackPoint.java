/*
 * Immutable sample of a tracked position: an optional bearing, speed in m/s and km/h, time in
 * milliseconds and whole seconds, an offset and a simulated flag. The shorter constructors chain
 * down to the seven-argument one, filling in an empty GeoPoint, bearing 0.0, the current time and
 * zeros.
 */
package com.obsatro.online.sdk.common.internal;

public class TrackPoint extends ObjectSerializer {

    public static final TrackPoint DEFAULT = new TrackPoint();

    public final GeoPoint location;
    public final boolean hasBearing;
    public final double bearing;
    public final double altitude;
    public final double speed;
    public final double speedKmh;
    public final long timeMillis;
    public final int timeSeconds;
    public final double offset;
    public final boolean simulated;

    /**
     * Altitude is fixed at 0.0, simulated at false, and elevation is stored as the offset.
     */
    public TrackPoint(GeoPoint point, Double bearing, double speed, long epochTime, double elevation) {
        this(point, bearing, 0.0, speed, epochTime, elevation, false);
    }

    public TrackPoint(GeoPoint point, double bearing) {
        // The bearing is boxed here, so points made by this constructor and by the one-argument
        // and no-argument ones report hasBearing true even with bearing 0.0.
        this(point, Double.valueOf(bearing), 0.0, CalendarDate.nowMillis(), 0.0);
    }

    public TrackPoint(GeoPoint point) {
        this(point, 0.0);
    }

    public TrackPoint() {
        this(new GeoPoint());
    }

    public TrackPoint(GeoPoint point, Double bearing, double altitude, double speed, long timeMillis, double offset, boolean valid) {
        this.location = point;
        this.hasBearing = bearing != null;
        // A null bearing is stored as 0.0 with hasBearing false, so readers must check hasBearing
        // first.
        this.bearing = bearing == null ? 0.0 : bearing.doubleValue();
        this.altitude = altitude;
        this.speed = speed;
        this.speedKmh = MathUtil.metersPerSecondToKmh(speed);
        this.timeMillis = timeMillis;
        // Integer division truncates: 1999 ms gives 1 s.
        this.timeSeconds = (int) (timeMillis / 1000L);
        this.offset = offset;
        this.simulated = valid;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof TrackPoint) {
            if (!super.equals(o)) {
                return false;
            }
            TrackPoint other = (TrackPoint)o;
            return this.toString().equals(other.toString());
        }
        return false;
    }

    public int hashCode() {
        // The cast applies to timeMillis before the multiplication, so only its low 32 bits count.
        return this.location.hashCode() + (int)this.timeMillis * 31;
    }

    public double bearingDifference(TrackPoint other) {
        if (this.hasBearing != other.hasBearing) {
            // 360.0 is returned when exactly one point has a bearing. Two points without a bearing
            // compare their stored 0.0 values.
            return 360.0;
        }
        return GeometryUtils.absDeltaDegrees(this.bearing, other.bearing);
    }

    public boolean isOrigin() {
        return this.location.isOrigin();
    }
}
