/*
 * Static wrappers around VelocityTracker that give per-axis velocity on every API level. From API
 * 34 the platform tracker answers directly. Below that, axes 0 and 1 come from getXVelocity and
 * getYVelocity. Motion events from source 4194304 are also fed to an ExtendedVelocityTracker kept
 * for each platform tracker, which answers for the other axes. Calls go addMovement, then
 * computeCurrentVelocity, then getVelocity, as with the platform tracker.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class VelocityTrackerHelper {

    /**
     * Weakly keyed by platform tracker, so an entry goes away once its tracker is collected; the
     * wrapper synchronizes single operations.
     */
    private static Map extendedTrackers;

    private abstract static class VelocityTrackerApi34 {

        static float getAxisVelocity(VelocityTracker velocityTracker, int axis) {
            return velocityTracker.getAxisVelocity(axis);
        }

        static float getAxisVelocityForId(VelocityTracker velocityTracker, int axis, int pointerId) {
            return velocityTracker.getAxisVelocity(axis, pointerId);
        }

        static boolean isAxisSupported(VelocityTracker velocityTracker, int axis) {
            return velocityTracker.isAxisSupported(axis);
        }
    }

    public VelocityTrackerHelper() {
        super();
    }

    public static void addMovement(VelocityTracker velocityTracker, MotionEvent motionEvent) {
        velocityTracker.addMovement(motionEvent);
        // From API 34 the platform tracker covers every axis itself, so no extended tracker is
        // created.
        if(Build.VERSION.SDK_INT >= 34) {
            return;
        }

        if(motionEvent.getSource() == 4194304) {
            if(!VelocityTrackerHelper.extendedTrackers.containsKey(velocityTracker)) {
                VelocityTrackerHelper.extendedTrackers.put(velocityTracker, new ExtendedVelocityTracker());
            }

            Object tracker = VelocityTrackerHelper.extendedTrackers.get(velocityTracker);
            ((ExtendedVelocityTracker)tracker).addMovement(motionEvent);
        }
    }

    public static void computeCurrentVelocity(VelocityTracker velocityTracker, int units, float maxVelocity) {
        velocityTracker.computeCurrentVelocity(units, maxVelocity);
        // Null when no event of that source was added; then only the platform tracker computes.
        ExtendedVelocityTracker tracker = VelocityTrackerHelper.getExtendedTracker(velocityTracker);
        if(tracker != null) {
            tracker.computeCurrentVelocity(units, maxVelocity);
        }
    }

    public static void computeVelocity(VelocityTracker velocityTracker, int units) {
        // Float.MAX_VALUE leaves the velocity effectively uncapped.
        VelocityTrackerHelper.computeCurrentVelocity(velocityTracker, units, Float.MAX_VALUE);
    }

    static {
        VelocityTrackerHelper.extendedTrackers = Collections.synchronizedMap(new WeakHashMap());
    }

    public static float getVelocity(VelocityTracker velocityTracker, int axis) {
        if(Build.VERSION.SDK_INT >= 34) {
            return VelocityTrackerHelper.VelocityTrackerApi34.getAxisVelocity(velocityTracker, axis);
        }

        if(axis == 0) {
            return velocityTracker.getXVelocity();
        }

        if(axis == 1) {
            return velocityTracker.getYVelocity();
        }

        ExtendedVelocityTracker tracker = VelocityTrackerHelper.getExtendedTracker(velocityTracker);
        if(tracker != null) {
            return tracker.getVelocity(axis);
        }

        // Below API 34, an axis other than 0 or 1 with no extended tracker reads as 0.
        return 0.0f;
    }

    private static ExtendedVelocityTracker getExtendedTracker(VelocityTracker velocityTracker) {
        Object tracker = VelocityTrackerHelper.extendedTrackers.get(velocityTracker);
        return ((ExtendedVelocityTracker)tracker);
    }
}
