package com.obsatro.online.sdk.common.internal;

/**
 * A factory for the {@link TimeSource3} implementations.
 */
public abstract class ComponentFactory {
    /**
     * Package-private; each call returns a fresh instance.
     */
    static TimeSource3 createPrimary() {
        return new DefaultTimeSource();
    }
    static TimeSource3 createSecondary() {
        return new SystemClockSource();
    }
}
