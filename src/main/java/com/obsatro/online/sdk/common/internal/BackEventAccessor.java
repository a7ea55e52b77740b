/*
 * A singleton that forwards to the getters of android.window.BackEvent, a class that exists only
 * from API 34.
 */
package com.obsatro.online.sdk.common.internal;

import android.window.BackEvent;

/**
 * Reads the values of a platform BackEvent (API 34).
 */
public final class BackEventAccessor {
    public static final BackEventAccessor INSTANCE = new BackEventAccessor();

    private BackEventAccessor() {
    }

    public float getTouchX(BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    public float getTouchY(BackEvent backEvent) {
        return backEvent.getTouchY();
    }

    /**
     * The platform reports progress as a value from 0 to 1 across the back gesture.
     */
    public float getProgress(BackEvent backEvent) {
        return backEvent.getProgress();
    }

    /**
     * Returns the BackEvent edge constant for the side the swipe started from.
     */
    public int getSwipeEdge(BackEvent backEvent) {
        return backEvent.getSwipeEdge();
    }
}
