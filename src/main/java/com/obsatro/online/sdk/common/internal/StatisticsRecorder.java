package com.obsatro.online.sdk.common.internal;

/**
 * Time helpers for the worker threads: the clock in whole seconds, as binary records store it,
 * and sleeping.
 */
public final class StatisticsRecorder {
    private StatisticsRecorder() {
    }

    /**
     * Seconds since 1970 (UTC).
     */
    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Sleeps for the given milliseconds; fractions are dropped. An interrupt ends the sleep early
     * and stays set on the thread.
     */
    public static void sleep(double millis) {
        try {
            Thread.sleep((long) millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
