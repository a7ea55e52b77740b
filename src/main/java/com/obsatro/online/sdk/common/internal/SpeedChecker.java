package com.obsatro.online.sdk.common.internal;

/**
 * Tells whether a speed is above a fixed limit in km/h.
 */
public class SpeedChecker {
    private final double limitKmh;

    public SpeedChecker(double limitKmh) {
        this.limitKmh = limitKmh;
    }

    /**
     * True when the speed is strictly above the limit; a speed equal to the limit does not exceed
     * it.
     */
    public boolean exceeds(double speedKmh) {
        return speedKmh > this.limitKmh;
    }
}
