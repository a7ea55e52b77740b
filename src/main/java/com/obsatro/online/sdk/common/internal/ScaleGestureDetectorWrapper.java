/*
 * Detects two-finger pinch zoom and one-finger double-tap-drag zoom on top of FlingDetector.
 * onTouchEvent feeds each event to the base detector and to a GestureDetectorCompat, whose
 * listener switches on double-tap mode and records the tap point. analyzeMovement measures how far
 * the pointers spread around the focal point, or around the tap point, and derives a scale factor.
 * It calls onScaleBegin once the spread has changed by at least the threshold, and onScale while
 * active. stopTracking reports onScaleEnd with the fling velocity and leaves double-tap mode.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

public class ScaleGestureDetectorWrapper extends FlingDetector {
    private static final Set SUPPORTED_TYPES = new HashSet();
    /**
     * Turned on by the down event of a second tap, and cleared by stopTracking or by the event
     * checks in onTouchEvent.
     */
    private boolean doubleTapActive;
    private PointF doubleTapFocus;
    private final GestureDetectorCompat doubleTapDetector;

    /**
     * Minimum spread change, in pixels when set from a dimension resource, before a gesture may
     * begin; it starts at 0, so any movement qualifies.
     */
    private float threshold;
    private float span;
    private float previousSpan;
    /**
     * Zero marks that no baseline has been taken yet; reset clears it, so the next analysis
     * records a new baseline.
     */
    private float initialSpan;
    private float spanDelta;
    private float dx;
    private float dy;
    private float previousDx;
    private float previousDy;
    private float initialDx;
    private float startDy;
    private float scaleFactor;
    private boolean scalingDown;

    static {
        // The only pointer-set values. analyzeMovement asks isTouchAllowed for 15 in double-tap mode
        // and for 1 otherwise.
        SUPPORTED_TYPES.add(1);
        SUPPORTED_TYPES.add(15);
    }

    public ScaleGestureDetectorWrapper(Context context, GestureOptions gestureOptions) {
        super(context, gestureOptions);
        this.doubleTapDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                // Only the down event of the second tap turns on the mode and fixes the focus
                // point where that finger landed.
                if (motionEvent.getActionMasked() == 0) {
                    ScaleGestureDetectorWrapper.this.doubleTapActive = true;
                    ScaleGestureDetectorWrapper.this.doubleTapFocus = new PointF(motionEvent.getX(), motionEvent.getY());
                }
                return true;
            }
        });
    }

    private float computeScale() {
        float scale;
        if (this.doubleTapActive) {
            // Moving up while the span shrinks, or down while it grows, zooms in.
            boolean scaleUp = false;
            if ((getCurrentEvent().getY() < this.doubleTapFocus.y && this.span < this.previousSpan) || (getCurrentEvent().getY() > this.doubleTapFocus.y && this.span > this.previousSpan)) {
                scaleUp = true;
            }
            // Half the relative change in spread: previousSpan 100 and span 80 give 0.1, so the
            // scale is 1.1 when zooming in and 0.9 otherwise.
            float abs = Math.abs(1.0f - (this.span / this.previousSpan)) * 0.5f;
            // A zero previous span, as right after reset, yields 1 whatever the division gave.
            scale = this.previousSpan <= 0.0f ? 1.0f : scaleUp ? abs + 1.0f : 1.0f - abs;
        } else {
            // Pinch mode uses the plain ratio, e.g. span 120 over 100 gives 1.2.
            scale = this.previousSpan > 0.0f ? this.span / this.previousSpan : 1.0f;
        }
        return scale;
    }

    @Override
    protected Set createPointerSet() {
        return SUPPORTED_TYPES;
    }

    public float getSpan() {
        return this.span;
    }

    public float getPreviousSpan() {
        return this.previousSpan;
    }

    public float getScaleFactor() {
        return this.scaleFactor;
    }

    public boolean isScalingDown() {
        return this.scalingDown;
    }

    public void setThreshold(float f) {
        this.threshold = f;
    }

    public void setThresholdFromResource(int i) {
        setThreshold(context.getResources().getDimension(i));
    }

    @Override
    protected boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled;
        int actionMasked = motionEvent.getActionMasked();
        // In double-tap mode, a second finger or a cancel either goes to stopIfPending when a
        // gesture is running or simply leaves the mode. Lifting the finger before the gesture has
        // started also leaves it.
        if (this.doubleTapActive) {
            if (actionMasked == 5 || actionMasked == 3) {
                if (isActive()) {
                    stopIfPending();
                } else {
                    this.doubleTapActive = false;
                }
            } else if (!isActive() && actionMasked == 1) {
                this.doubleTapActive = false;
            }
        }

        // The non-short-circuit | makes both detectors see every event, so a double tap is still
        // noticed when the base detector handles the event.
        if (super.onTouchEvent(motionEvent) | this.doubleTapDetector.onTouchEvent(motionEvent)) {
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected boolean analyzeMovement() {
        super.analyzeMovement();
        // A second finger during an active double-tap drag ends the gesture instead of turning it
        // into a pinch.
        if (isActive() && this.doubleTapActive && getPointerCount() > 1) {
            stopTracking();
            return false;
        }

        // Double-tap mode measures distances from the original tap point instead of the pointers'
        // current focal point.
        PointF focus = this.doubleTapActive ? this.doubleTapFocus : getFocalPoint();

        this.dx = 0.0f;
        this.dy = 0.0f;
        for (int i = 0; i < getPointerCount(); i++) {
            this.dx += Math.abs(getCurrentEvent().getX(i) - focus.x);
            this.dy += Math.abs(getCurrentEvent().getY(i) - focus.y);
        }
        // Twice the summed offsets: two fingers at x 100 and 300 around a focus of 200 give dx =
        // (100 + 100) * 2 = 400.
        this.dx *= 2.0f;
        this.dy *= 2.0f;
        // Double-tap zoom uses only vertical movement; a pinch uses the diagonal, e.g. dx 300 and
        // dy 400 give a span of 500.
        if (this.doubleTapActive) {
            this.span = this.dy;
        } else {
            this.span = (float) Math.hypot(this.dx, this.dy);
        }
        if (this.initialSpan == 0.0f) {
            this.initialSpan = this.span;
            this.initialDx = this.dx;
            this.startDy = this.dy;
        }
        this.spanDelta = Math.abs(this.initialSpan - this.span);
        this.scaleFactor = computeScale();
        this.scalingDown = this.scaleFactor < 1.0f;
        boolean handled = false;
        // While active, every movement with a positive span goes to onScale. Otherwise tracking
        // starts only if the pointer set is allowed, spanDelta has reached the threshold and
        // onScaleBegin returns true.
        if (isActive() && this.span > 0.0f) {
            handled = ((ScaleListener) this.listener).onScale(this);
        } else if (isTouchAllowed(this.doubleTapActive ? 15 : 1) && this.spanDelta >= this.threshold && (handled = ((ScaleListener) this.listener).onScaleBegin(this))) {
            startTracking();
        }
        // Stored after the listener calls, so during them getPreviousSpan still returns the
        // previous movement's span.
        this.previousSpan = this.span;
        this.previousDx = this.dx;
        this.previousDy = this.dy;
        return handled;
    }

    @Override
    protected int getRequiredPointersCount() {
        // One pointer is enough to start and throughout double-tap mode; an active pinch needs
        // two.
        return (!isActive() || this.doubleTapActive) ? 1 : 2;
    }

    @Override
    protected boolean shouldAbort() {
        // A pinch aborts as soon as fewer than two pointers remain, while double-tap mode carries
        // on with one.
        if (super.shouldAbort() || (!this.doubleTapActive && getPointerCount() < 2)) {
            return true;
        }
        return false;
    }

    @Override
    protected void reset() {
        // Clearing the spans makes the next movement take a new baseline, and scaleFactor goes
        // back to 1, meaning no scaling.
        super.reset();
        this.initialSpan = 0.0f;
        this.spanDelta = 0.0f;
        this.span = 0.0f;
        this.previousSpan = 0.0f;
        this.scaleFactor = 1.0f;
    }

    @Override
    protected void stopTracking() {
        // The listener receives the final fling velocities, and double-tap mode ends, so the next
        // gesture is a pinch unless another double tap occurs.
        super.stopTracking();
        ((ScaleListener) this.listener).onScaleEnd(this, this.velocityX, this.velocityY);
        this.doubleTapActive = false;
    }

    /**
     * Abstract and empty, so a subclass must still implement all three callbacks.
     */
    public abstract static class ScaleListenerAdapter implements ScaleListener {
    }

    /**
     * onScaleBegin's return value decides whether tracking starts, and onScale's return value
     * becomes the result of analyzeMovement.
     */
    public interface ScaleListener {
        boolean onScale(ScaleGestureDetectorWrapper scaleGestureDetectorWrapper);

        boolean onScaleBegin(ScaleGestureDetectorWrapper scaleGestureDetectorWrapper);

        void onScaleEnd(ScaleGestureDetectorWrapper scaleGestureDetectorWrapper, float velocityX, float velocityY);
    }
}
