/*
 * Immutable set of the application context, a wall clock, a monotonic clock and a backend name,
 * made only through newInstance. The private constructor rejects each null argument with a
 * NullPointerException naming it, so a built provider holds all four values.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * What a backend is created with: the application context, both clocks and the backend name.
 */
public final class DataProvider {
    private final android.content.Context context;
    private final TimeSource3 wallClock;
    private final TimeSource3 monotonicClock;
    private final String backendName;

    private DataProvider(android.content.Context context, TimeSource3 wallClock, TimeSource3 monotonicClock, String backendName) {
        if (context == null) {
            throw new NullPointerException("Null applicationContext");
        }
        if (wallClock == null) {
            throw new NullPointerException("Null wallClock");
        }
        if (monotonicClock == null) {
            throw new NullPointerException("Null monotonicClock");
        }
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.backendName = backendName;
    }

    /**
     * The package's way to build a provider in place of the private constructor; it adds no checks
     * of its own.
     */
    static DataProvider newInstance(android.content.Context context, TimeSource3 wallClock, TimeSource3 monotonicClock, String backendName) {
        return new DataProvider(context, wallClock, monotonicClock, backendName);
    }
}
