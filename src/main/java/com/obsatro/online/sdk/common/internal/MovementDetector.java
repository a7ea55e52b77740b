package com.obsatro.online.sdk.common.internal;

/**
 * Keeps the latest position fix of the own vessel and tells where it is, how fast it goes and
 * whether it is under way. Fixes arrive through update (or accept, as a Subscriber of the
 * position processor).
 */
public class MovementDetector implements Subscriber {

    /**
     * Below this speed in m/s (about one knot) the vessel counts as not moving.
     */
    public static final double MOVING_SPEED = 0.5;

    /**
     * How far in metres the fix may lie from the map centre while the view still counts as
     * centred on it.
     */
    public static final double CENTERED_METERS = 10.0;

    private volatile TrackPoint fix = TrackPoint.DEFAULT;

    public void update(TrackPoint newFix) {
        if (newFix != null) {
            this.fix = newFix;
        }
    }

    /**
     * Sets a position by hand, as a fix without bearing or speed taken now.
     */
    public void setPosition(GeoPoint position) {
        update(new TrackPoint(position));
    }

    public TrackPoint getFix() {
        return this.fix;
    }

    public GeoPoint getPosition() {
        return this.fix.location;
    }

    /**
     * Speed in m/s.
     */
    public double getSpeed() {
        return this.fix.speed;
    }

    public double getSpeedKmh() {
        return this.fix.speedKmh;
    }

    public double getHeading() {
        return this.fix.bearing;
    }

    public boolean hasHeading() {
        return this.fix.hasBearing;
    }

    /**
     * False until a fix away from the origin has come in.
     */
    public boolean hasFix() {
        return !this.fix.isOrigin();
    }

    /**
     * True when the latest fix is simulated (route demo) rather than measured.
     */
    public boolean isFakeLocation() {
        return this.fix.simulated;
    }

    public boolean isMoving() {
        return hasFix() && this.fix.speed >= MOVING_SPEED;
    }

    /**
     * Forgets a simulated fix (a faked or demo position), so the next measured fix counts; a
     * measured fix is kept.
     */
    public void resetFakeLocation() {
        if (this.fix.simulated) {
            this.fix = TrackPoint.DEFAULT;
        }
    }

    /**
     * True when the latest fix lies at the centre of the map the session shows, within
     * CENTERED_METERS, so the view needs no re-centring.
     */
    public boolean isCentered() {
        return SessionHolder.exists() && distanceTo(SessionHolder.get().mapCenter) < CENTERED_METERS;
    }

    /**
     * Metres from the latest fix to the given point.
     */
    public double distanceTo(GeoPoint point) {
        return this.fix.location.distanceTo(point);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void accept(Object element) {
        update((TrackPoint) element);
    }
}
