/*
 * Rotation recognizer built on FlingDetector that tracks the line between two pointers. On each
 * movement it turns the change in that line's direction into a signed angle in degrees and adds it
 * to a running total. Tracking starts only once the total reaches the threshold and the listener's
 * onBegin agrees. After that, each nonzero step goes to onRotate with the step and the total. When
 * tracking stops, the final velocity and an angular speed derived from it go to onUpdate.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class RotationTracker
        extends FlingDetector {
    /**
     * The only member is 2; createPointerSet returns this set, and analyzeMovement passes 2 to
     * isTouchAllowed.
     */
    private static final Set<Integer> supportedModes;
    float angleDelta;
    float accumulatedAngle;
    /**
     * Defaults to 0, so until setAngleThreshold is called any accumulated angle passes the check
     * in isTouchAllowed.
     */
    private float angleThreshold;

    static {
        supportedModes = new HashSet();
        supportedModes.add(Integer.valueOf(2));
    }

    public RotationTracker(Context paramContext,
                           GestureOptions paramGestureOptions) {
        super(paramContext, paramGestureOptions);
    }

    @Override
    protected Set<Integer> createPointerSet() {
        return supportedModes;
    }

    // Projects the velocity onto the focal point vector; the sign follows the last rotation direction.
    float projectSpeed(float paramFloat1, float paramFloat2) {
        float f1 = getFocalPoint().x;
        float f2 = getFocalPoint().y;
        double f3 = (f1 * paramFloat2 + f2 * paramFloat1) / (
                Math.pow(getFocalPoint().x, 2.0D) + Math.pow(getFocalPoint().y, 2.0D));
        // For example, focal point (3, 4) with vx 2 and vy 1 gives (3*1 + 4*2) / 25 = 0.44.
        float f4 = Math.abs((float) f3);
        // The sign comes from the latest angleDelta, not from the projection, so a zero delta
        // leaves the result positive.
        if (this.angleDelta < 0.0F) f4 = -f4;
        return f4;
    }

    public float getAngleDelta() {
        return this.angleDelta;
    }

    public float getAccumulatedAngle() {
        return this.accumulatedAngle;
    }

    /**
     * Angle between the previous and current pointer-difference vectors, from two atan2 calls, and
     * it needs at least two ids in pointerIds. The pair key is unordered, so the distance entry is
     * found whichever id comes first. Example: previous diff (1, 0) is 0 rad and current (0, 1) is
     * pi/2, giving 90 degrees.
     */
    float computeAngle() {
        Integer localInteger1 = (Integer) this.pointerIds.get(0);
        Integer localInteger2 = (Integer) this.pointerIds.get(1);
        UnorderedIntPair localUnorderedIntPair = new UnorderedIntPair(
                localInteger1, localInteger2);
        PointerDistance localVector = (PointerDistance) this.pointerDistances.get(
                localUnorderedIntPair);
        double d1 = localVector.getCurrentDiffY();
        double d2 = localVector.getCurrentDiffX();
        double d3 = Math.atan2(d1, d2);
        double d4 = localVector.getPreviousDiffY();
        double d5 = localVector.getPreviousDiffX();
        double d6 = Math.atan2(d4, d5);
        double d7 = d3 - d6;
        return (float) Math.toDegrees(d7);
    }

    public void setAngleThreshold(float paramFloat) {
        this.angleThreshold = paramFloat;
    }

    @Override
    protected boolean isTouchAllowed(int paramInt) {
        return Math.abs(this.accumulatedAngle) >= this.angleThreshold
                && super.isTouchAllowed(paramInt);
    }

    @Override
    protected boolean analyzeMovement() {
        super.analyzeMovement();
        // The step is added to the total on every movement, before and after tracking starts, so
        // the threshold is compared against all rotation since the last reset.
        float f1 = computeAngle();
        this.angleDelta = f1;
        float f2 = this.accumulatedAngle;
        float f3 = this.angleDelta;
        this.accumulatedAngle = (f2 + f3);
        // While active, a nonzero step goes to onRotate and its answer is returned; a zero step
        // falls through to the begin check below.
        if (isActive()) {
            float f4 = this.angleDelta;
            if (f4 != 0.0F) {
                return ((RotationListener) this.listener).onRotate(this, f4, this.accumulatedAngle);
            }
        }
        // The threshold test and the superclass check must both pass before onBegin is asked, and
        // tracking starts only if onBegin returns true.
        if (isTouchAllowed(2) && ((RotationListener) this.listener).onBegin(this)) {
            startTracking();
            return true;
        }
        return false;
    }

    @Override
    protected void reset() {
        // Clears the total but keeps angleDelta, which stopTracking reads.
        super.reset();
        this.accumulatedAngle = 0.0F;
    }

    @Override
    protected void stopTracking() {
        super.stopTracking();
        // A zero last step means no rotation in the final move, so both velocities are cleared
        // before projecting and reporting them.
        if (this.angleDelta == 0.0F) {
            float f2 = (this.velocityX = 0.0F);
            this.velocityY = f2;
        }
        float f3 = this.velocityX;
        float f4 = this.velocityY;
        float f5 = projectSpeed(f3, f4);
        float f6 = this.velocityX;
        float f7 = this.velocityY;
        ((RotationListener) this.listener).onUpdate(this, f6, f7, f5);
    }

    public abstract static class AbstractRotationListener
            implements RotationTracker.RotationListener {
    }

    public interface RotationListener {
        boolean onBegin(RotationTracker paramRotationTracker);

        void onUpdate(RotationTracker paramRotationTracker, float paramFloat1,
                      float paramFloat2, float paramFloat3);

        boolean onRotate(RotationTracker paramRotationTracker,
                         float paramFloat1, float paramFloat2);
    }
}
