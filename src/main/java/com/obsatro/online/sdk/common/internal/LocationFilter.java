package com.obsatro.online.sdk.common.internal;

/**
 * Passes a position on only when it is worth reporting: when it lies at least a minimum distance
 * from the last position passed, or when at least a minimum number of seconds has gone by since
 * then. Listeners get each position that passes.
 */
public class LocationFilter extends ProgressReporter<GeoPoint> {

    private final GeoPoint initial;
    private final double minDistance;
    private final int minSeconds;
    private GeoPoint last;
    private long lastMillis;

    /**
     * @param minDistance metres a position must lie from the last one passed
     * @param minSeconds  seconds after which any position passes
     */
    public LocationFilter(double minDistance, int minSeconds) {
        this(null, minDistance, minSeconds);
    }

    /**
     * @param initial the position to compare the first one with, or null to pass the first one
     */
    public LocationFilter(GeoPoint initial, double minDistance, int minSeconds) {
        super("locationfilter");
        this.initial = initial;
        this.minDistance = minDistance;
        this.minSeconds = minSeconds;
        reset();
    }

    /**
     * Tells whether the position passes; a passing position becomes the last one and goes to the
     * listeners before this returns.
     */
    public boolean accepts(GeoPoint position) {
        if (position == null) {
            return false;
        }
        long now = CodeFormatter.nowMillis();
        boolean passes;
        synchronized (this) {
            passes = this.last == null
                    || position.distanceTo(this.last) >= this.minDistance
                    || now - this.lastMillis >= this.minSeconds * 1000L;
            if (passes) {
                this.last = position;
                this.lastMillis = now;
            }
        }
        if (passes) {
            fireChanged(position);
        }
        return passes;
    }

    /**
     * The last position that passed, or null.
     */
    public synchronized GeoPoint getLast() {
        return this.last;
    }

    /**
     * Back to the state after construction: compares with the initial position again.
     */
    public synchronized void reset() {
        this.last = this.initial;
        this.lastMillis = CodeFormatter.nowMillis();
    }

    /**
     * Forgets every position, so the next one passes.
     */
    public synchronized void clear() {
        this.last = null;
        this.lastMillis = 0L;
    }
}
