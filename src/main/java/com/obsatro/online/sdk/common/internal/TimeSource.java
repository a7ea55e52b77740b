/*
 * Abstract integer converter with a process-wide default taken from SharedInstances once, when the
 * class is initialized. The Companion subclass converts by looking up that default at call time.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.Serializable;

public abstract class TimeSource {

    public static final Companion Companion = new Companion(null);
    /**
     * Read once during class initialization, so getDefault returns the same instance on every
     * call.
     */
    private static final TimeSource defaultSource = SharedInstances.sharedInstance.getDefault();

    public static final TimeSource getDefault() {
        return defaultSource;
    }

    public abstract int convert(int value);

    public static final class Companion extends TimeSource implements Serializable {

        public Companion(ConstructorMarker marker) {
            this();
        }

        @Override
        public int convert(int value) {
            // Delegates on each call instead of caching, so it always uses whatever getDefault
            // holds.
            return TimeSource.getDefault().convert(value);
        }

        private Companion() {
        }
    }
}
