/*
 * Tracks a two-pointer gesture by measuring how far the x midpoint of both pointers moves between
 * the previous and current events. The movement is summed across events and counts as enough once
 * its magnitude reaches minDistance. The gesture is aborted when the line joining the two pointers
 * leans more than angleThreshold degrees away from vertical. Both thresholds start at zero until
 * set, and reset clears the running sum.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class TwoFingerRotationDetector extends FlingDetector {
    /**
     * The set holds the single gesture type 14, which analyzeMovement also passes to
     * isTouchAllowed.
     */
    private static final Set<Integer> SUPPORTED_POINTERS = new HashSet<>();

    static {
        SUPPORTED_POINTERS.add(14);
    }

    private float minDistance;
    private float angleThreshold;
    float currentDelta;
    /**
     * Holds the summed horizontal midpoint movement, in pixels, since the last reset.
     */
    float accumulatedAngle;

    public TwoFingerRotationDetector(Context context, GestureOptions gestureOptions) {
        super(context, gestureOptions);
    }

    @Override
    protected Set<Integer> createPointerSet() {
        return SUPPORTED_POINTERS;
    }

    float getMidpointDelta() {

        // Uses the first two tracked pointer ids; with x values 100 and 200 before and 110 and 230
        // now, the midpoints are 150 and 170 and the result is 20.
        float startX = 0.5f * (getPreviousEvent().getX(getPreviousEvent().findPointerIndex(pointerIds.get(0))) +
                getPreviousEvent().getX(getPreviousEvent().findPointerIndex(pointerIds.get(1))));

        float endX = 0.5f * (getCurrentEvent().getX(getCurrentEvent().findPointerIndex(pointerIds.get(0))) +
                getCurrentEvent().getX(getCurrentEvent().findPointerIndex(pointerIds.get(1))));

        return endX - startX;
    }

    boolean isAngleWithinThreshold() {
        PointerDistance orientation = pointerDistances.get(new UnorderedIntPair(pointerIds.get(0), pointerIds.get(1)));
        // The absolute atan2 lies between 0 and 180 degrees, and 90 means one pointer is directly
        // above the other: diffX 0 and diffY 100 give 90, a deviation of 0.
        double angle = Math.toDegrees(Math.abs(Math.atan2(orientation.getCurrentDiffY(), orientation.getCurrentDiffX())));

        return Math.abs(angle - 90) <= angleThreshold;
    }

    public void setAngleThreshold(float angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setMinDistanceFromResource(int resourceId) {
        // getDimension returns the resource value already converted to pixels.
        float distance = context.getResources().getDimension(resourceId);
        setMinDistance(distance);
    }

    @Override
    protected boolean isTouchAllowed(int type) {
        return Math.abs(accumulatedAngle) >= minDistance && super.isTouchAllowed(type);
    }

    @Override
    protected boolean analyzeMovement() {
        // The base analysis runs first, and the new delta is added to the running sum before
        // either check reads it.
        super.analyzeMovement();
        currentDelta = getMidpointDelta();
        accumulatedAngle += currentDelta;
        if (isActive() && currentDelta != 0) {
            ActivityUtils.checkListener(listener);
            throw null;
        } else if (isTouchAllowed(14)) {
            ActivityUtils.checkListener(listener);
            throw null;
        }
        return false;
    }

    @Override
    protected boolean shouldAbort() {
        // Any base abort condition, or a pointer line outside the vertical threshold, ends the
        // gesture.
        return super.shouldAbort() || !isAngleWithinThreshold();
    }

    @Override
    protected void reset() {
        super.reset();
        // Clearing the sum makes the minDistance check start from zero for the next gesture.
        accumulatedAngle = 0;
    }

    @Override
    protected void stopTracking() {
        super.stopTracking();
        ActivityUtils.checkListener(listener);
        throw null;
    }
}
