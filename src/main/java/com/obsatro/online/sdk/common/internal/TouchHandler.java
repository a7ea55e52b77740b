package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Set;

/**
 * A touch handling class. Subclasses should reimplement onTouchEvent method.
 *
 */
public abstract class TouchHandler {

    protected final Context context;
    protected final WindowManager windowManager;
    private final GestureOptions touchFilter;

    protected Object listener;
    private MotionEvent lastEvent;
    private MotionEvent previousEvent;
    private boolean enabled = true;
    private long elapsedTime;

    public TouchHandler(@NonNull final Context context,
                        @NonNull final GestureOptions touchFilter) {
        this.context = context;
        this.windowManager = (WindowManager) context.
            getSystemService(Context.WINDOW_SERVICE);
        this.touchFilter = touchFilter;

    }

    /**
     * Only copies from MotionEvent.obtain are kept, so the caller's event is never retained.
     */
    private boolean recordEvent(@Nullable MotionEvent event) {
        if (event == null) {
            return false;
        }

        // Recycles the oldest copy before it is overwritten, returning it to the event pool.
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }

        // The previous last event is copied into previousEvent before its own copy is recycled.
        if (lastEvent != null) {
            previousEvent = MotionEvent.obtain(lastEvent);
            lastEvent.recycle();
            lastEvent = null;
        }

        lastEvent = MotionEvent.obtain(event);
        // Time since the down event of the current gesture.
        elapsedTime = lastEvent.getEventTime() - lastEvent.getDownTime();

        // The events are recorded before the subclass runs, so getLastEvent already returns the
        // current event.
        return onTouchEvent(event);
    }

    /**
     * Check whether a touch may be handled
     * @param pointerIndex - touch pointer id
     * @return - true if a listener is set, this handler is enabled and no mutually exclusive
     * handler holding the pointer is in progress, false otherwise
     */
    protected boolean isTouchAllowed(int pointerIndex) {
        // Disabled handlers and handlers without a listener never allow a touch.
        if (listener != null && enabled) {
            // For each pointer group containing this pointer, any FlingDetector whose getPointers() holds one
            // of the group's pointers and which isActive() blocks the touch.
            for (Set<Integer> touches : (List<Set<Integer>>) touchFilter.getMutuallyExclusiveGestures()) {
                if (touches.contains(pointerIndex)) {
                    for (final int touchPointerIndex : touches) {
                        for (final TouchHandler handler : (List<TouchHandler>) touchFilter.getDetectors()) {
                            if (handler instanceof FlingDetector) {
                                final FlingDetector gesture = (FlingDetector) handler;
                                if (gesture.getPointers().contains(touchPointerIndex)
                                        && gesture.isActive()) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Owned by this handler and recycled on a later event; callers must copy it to keep it.
     */
    public MotionEvent getCurrentEvent() {
        return lastEvent;
    }

    public long getGestureDuration() {
        return elapsedTime;
    }

    public MotionEvent getPreviousEvent() {
        return previousEvent;
    }

    protected boolean handleEvent(@NonNull final MotionEvent event) {
        return recordEvent(event);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void setAttachment(Object attachment) {
        this.listener = attachment;
    }

    protected abstract boolean onTouchEvent(@NonNull MotionEvent event);
}
