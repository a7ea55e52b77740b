package com.obsatro.online.sdk.common.internal;

/**
 * What a location request asks for: update intervals in milliseconds, the smallest displacement in
 * meters and an accuracy level (0 high accuracy, 1 balanced power, 2 low power, 3 no power).
 */
public final class LocationOptions {
    private final long interval;
    private final long fastestInterval;
    private final float smallestDisplacement;
    private final long maxWaitTime;
    private final int accuracy;

    public LocationOptions(long interval, long fastestInterval, float smallestDisplacement,
                           long maxWaitTime, int accuracy) {
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.smallestDisplacement = smallestDisplacement;
        this.maxWaitTime = maxWaitTime;
        this.accuracy = accuracy;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public int getAccuracy() {
        return accuracy;
    }
}
