package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FilteredGestureDetector extends TouchHandler {

    /**
     * Each callback passes its own fixed id to isTouchBlocked and is forwarded to attachment only
     * when that returns true. Otherwise it reports the event unhandled. Keep each callback's id as
     * it is.
     */
    final GestureListener gestureListener = new GestureListener() {
        public boolean onDoubleTap(MotionEvent event) {
            return isTouchBlocked(10) && ((GestureListener)attachment).onDoubleTap(event);
        }

        public boolean onDoubleTapEvent(MotionEvent event) {
            return isTouchBlocked(11) && ((GestureListener)attachment).onDoubleTapEvent(event);
        }

        public boolean onDown(MotionEvent event) {
            // GestureDetector reports this result as the handled value for the down event.
            return isTouchBlocked(9) && ((GestureListener)attachment).onDown(event);
        }

        public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
            return isTouchBlocked(7) && ((GestureListener)attachment).onFling(event, event1, velocityX, velocityY);
        }

        public void onLongPress(MotionEvent event) {
            if (isTouchBlocked(6)) {
                ((GestureListener)attachment).onLongPress(event);
            }

        }

        public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
            return isTouchBlocked(0) && ((GestureListener)attachment).onScroll(event, event1, distanceX, distanceY);
        }

        public void onShowPress(MotionEvent event) {
            if (isTouchBlocked(8)) {
                ((GestureListener) attachment).onShowPress(event);
            }

        }

        public boolean onSingleTapConfirmed(MotionEvent event) {
            return isTouchBlocked(12) && ((GestureListener) attachment).onSingleTapConfirmed(event);
        }

        public boolean onSingleTapUp(MotionEvent event) {
            return isTouchBlocked(5) && ((GestureListener) attachment).onSingleTapUp(event);
        }
    };
    private final GestureDetectorCompat gestureDetector;

    public FilteredGestureDetector(Context context, GestureOptions options) {
        super(context, options);
        // The gestureListener field is initialised before this constructor body runs, so it is not
        // null here.
        this.gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        // Returns whether the detector handled the event.
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Supplies false or no-op defaults for four callbacks. Subclasses still implement onDown,
     * onFling, onLongPress, onSingleTapUp and onSingleTapConfirmed.
     */
    public abstract static class GestureAdapter implements GestureListener {
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
            return false;
        }

        public void onShowPress(MotionEvent event) {
        }
    }

    /**
     * Joins both listener interfaces so a single object can receive plain and double-tap gestures.
     */
    public interface GestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    }
}
