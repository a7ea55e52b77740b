/*
 * Detects a tap made with more than one finger and reports the finger count to its Listener.
 * onTouchEvent tracks each gesture: it records the pointer count as fingers go down and sets moved
 * when any pointer shifts beyond the tolerance. On ACTION_UP it reports the tap if isTouchAllowed
 * passes, then calls reset to clear state for the next gesture. A finger that goes down after
 * another has lifted also counts as movement, which cancels the tap.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Iterator;

public class MultiTouchDetector  extends TouchView{

    public interface Listener {
        boolean onMultiTap(MultiTouchDetector gestureDetector, int fingers);
    }

    private int pointerCount;
    private boolean moved;
    private float tolerance;
    private long maxDuration;
    private boolean pointerLifted;

    public MultiTouchDetector(Context context, GestureOptions initialEvent){
        super(context, initialEvent);
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    protected boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        boolean consumed = false;

        switch(e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A finger going down after one has lifted marks the gesture as moved, so separate
                // taps do not add up to one multi-finger tap.
                if (pointerLifted) {
                    moved = true;
                }
                // Updated only on pointer-down, so fingers lifted before the last one do not lower
                // the count reported on ACTION_UP.
                pointerCount = pointerIds.size();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once moved is true it is not checked again for the rest of the gesture.
                if(!moved) moved = this.hasMoved(pointerDistances);
                break;
            case MotionEvent.ACTION_UP:
                // The listener field is cast to this class's Listener, so a listener of another
                // type throws ClassCastException here.
                if (isTouchAllowed(4)) {
                    consumed = ((Listener) listener).onMultiTap(this, pointerCount);
                }
                // Reset runs whether or not the tap was reported.
                reset();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerLifted = true;
                break;
        }

        return consumed;
    }

    @Override
    protected boolean isTouchAllowed(int gestureType) {
        // Needs at least two fingers, no movement and a duration under maxDuration; with the
        // default maxDuration of 0, a non-negative duration never passes.
        return pointerCount > 1 && !moved && getGestureDuration() < maxDuration && super.isTouchAllowed(gestureType);
    }

    @Override
    protected void reset() {
        super.reset();
        pointerCount = 0;
        moved = false;
        pointerLifted = false;
    }

    /**
     * Returns true as soon as one pointer's change in x or y distance exceeds the tolerance,
     * leaving moved set; it returns false when there are no pointers or none exceeds it.
     */
    boolean hasMoved(HashMap pointers) {
        Iterator iterator =  pointers.values().iterator();

        do {
            if (!iterator.hasNext()) {
                return false;
            }

            PointerDistance distance = (PointerDistance)iterator.next();
            float diffX = Math.abs(distance.getCurrentDiffX() - distance.getPreviousDiffX());
            float diffY = Math.abs(distance.getCurrentDiffY() - distance.getPreviousDiffY());
            // The tolerance defaults to 0, so any nonzero change counts as movement until a
            // tolerance is set.
            this.moved = diffX > this.tolerance || diffY > this.tolerance;
        } while(!this.moved);

        return true;
    }

    public void setTolerance(float tolerance) {
        this.tolerance = tolerance;
    }

    public void setToleranceRes(int res) {
        // getDimension returns the dimension resource converted to pixels for the current display.
        this.setTolerance(this.context.getResources().getDimension(res));
    }
}
