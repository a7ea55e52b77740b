package com.obsatro.online.sdk.common.internal;

import android.view.MotionEvent;

/**
 * Velocity of the scroll axis (rotary encoders) where the platform VelocityTracker does not
 * track it. Keeps the last 20 samples of the last 100 ms.
 */
final class ExtendedVelocityTracker {
    private static final int HISTORY_SIZE = 20;
    private static final long HORIZON_MS = 100;

    private final float[] deltas = new float[HISTORY_SIZE];
    private final long[] times = new long[HISTORY_SIZE];
    private int count;
    private int newest;
    private float scrollVelocity;

    void addMovement(MotionEvent event) {
        long time = event.getEventTime();
        if (count > 0 && time - times[newest] > HORIZON_MS) {
            count = 0;
        }
        newest = (newest + 1) % HISTORY_SIZE;
        deltas[newest] = event.getAxisValue(MotionEvent.AXIS_SCROLL);
        times[newest] = time;
        if (count < HISTORY_SIZE) {
            count++;
        }
    }

    /** Computes the velocity in units per second (1000 = pixels per second), clamped to maxVelocity. */
    void computeCurrentVelocity(int units, float maxVelocity) {
        float total = 0;
        long oldestTime = times[newest];
        for (int i = 0; i < count; i++) {
            int index = (newest - i + HISTORY_SIZE) % HISTORY_SIZE;
            if (times[newest] - times[index] > HORIZON_MS) {
                break;
            }
            total += deltas[index];
            oldestTime = times[index];
        }
        long span = times[newest] - oldestTime;
        float velocity = span > 0 ? total / span * units : 0;
        scrollVelocity = Math.max(-Math.abs(maxVelocity), Math.min(velocity, Math.abs(maxVelocity)));
    }

    float getVelocity(int axis) {
        return axis == MotionEvent.AXIS_SCROLL ? scrollVelocity : 0;
    }
}
