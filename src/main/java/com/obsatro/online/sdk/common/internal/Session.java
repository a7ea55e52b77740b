package com.obsatro.online.sdk.common.internal;

/**
 * Scheduling settings for uploads, tied to the clock they are measured with.
 */
public final class Session {
    private final TimeSource3 clock;

    private Session(TimeSource3 clock) {
        this.clock = clock;
    }

    public static Session create(TimeSource3 clock) {
        return new Session(clock);
    }
}
