/*
 * A touch view that measures fling velocity over a drag. Subclasses call startTracking to begin a
 * drag, which obtains a VelocityTracker. Each later event is added to the tracker before the
 * superclass handles it. stopTracking computes the velocity in pixels per second into velocityX
 * and velocityY, then recycles the tracker and resets state. A drag ends on cancel, or when a
 * pointer lifts and fewer pointers remain than required. stopIfPending and disabling only flag a
 * stop, which the next touch event carries out.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.Set;

public abstract class FlingDetector
extends TouchView {
    private boolean dragging;
    private final Set pointers = this.createPointerSet();
    /**
     * Set only while a drag is active; consumed at the start of the next touch event, which ends
     * the drag there.
     */
    private boolean pendingStop;
    VelocityTracker velocityTracker;
    /**
     * Velocities of the most recently finished drag, in pixels per second; they are left unchanged
     * when no tracker existed.
     */
    float velocityX;
    float velocityY;

    public FlingDetector(Context context, GestureOptions gestureOptions) {
        super(context, gestureOptions);
    }

    protected abstract Set createPointerSet();

    public void stopIfPending() {
        if (this.isActive()) {
            this.pendingStop = true;
        }
    }

    public boolean isActive() {
        return this.dragging;
    }

    @Override
    protected boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // These are ACTION_DOWN, ACTION_POINTER_DOWN, ACTION_POINTER_UP and ACTION_CANCEL; each
        // changes the set of pointers, so state is reset first.
        if (action == 0 || action == 5 || action == 6 || action == 3) {
            this.reset();
        }
        if (this.pendingStop) {
            this.pendingStop = false;
            this.reset();
            this.stopTracking();
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(this.getCurrentEvent());
        }
        boolean handled = super.onTouchEvent(motionEvent);
        // On ACTION_UP (1) or ACTION_POINTER_UP (6) the drag stops once fewer pointers remain than
        // required. On ACTION_CANCEL (3) an active drag always stops. In both cases the event is
        // reported as handled.
        if (action != 1 && action != 6) {
            if (action == 3 && this.dragging) {
                this.stopTracking();
                return true;
            }
        } else if (this.getPointerCount() < this.getRequiredPointersCount() && this.dragging) {
            this.stopTracking();
            return true;
        }
        return handled;
    }

    @Override
    public void setEnabled(boolean focused) {
        super.setEnabled(focused);
        if (!focused) {
            this.stopIfPending();
        }
    }

    protected void startTracking() {
        this.dragging = true;
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    protected void stopTracking() {
        this.dragging = false;
        if (this.velocityTracker != null) {
            // The argument 1000 gives units of pixels per second. Both velocities must be read
            // before recycle, and the field is nulled so startTracking obtains a fresh tracker.
            this.velocityTracker.computeCurrentVelocity(1000);
            this.velocityX = this.velocityTracker.getXVelocity();
            this.velocityY = this.velocityTracker.getYVelocity();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        this.reset();
    }

    Set getPointers() {
        return this.pointers;
    }
}
