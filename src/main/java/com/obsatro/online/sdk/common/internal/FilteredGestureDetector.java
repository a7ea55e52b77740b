/*
 * Feeds touch events into a GestureDetectorCompat whose callbacks pass through a filter before
 * reaching the listener held by TouchHandler. Each gesture callback first calls isTouchAllowed
 * with its own number. Only when that returns true is the event forwarded; otherwise boolean
 * callbacks report it unhandled and void ones do nothing. Every forwarded call casts the listener
 * field, so it must implement GestureListener. GestureAdapter supplies do-nothing defaults for
 * four of the callbacks.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FilteredGestureDetector extends TouchHandler {

    /**
     * Each callback passes its own fixed id to isTouchAllowed and is forwarded to listener only
     * when that returns true. Otherwise it reports the event unhandled. Keep each callback's id as
     * it is.
     */
    final GestureListener gestureListener = new GestureListener() {
        public boolean onDoubleTap(MotionEvent event) {
            // The && short-circuits, so a disallowed double tap never reaches the listener.
            return isTouchAllowed(10) && ((GestureListener)listener).onDoubleTap(event);
        }

        public boolean onDoubleTapEvent(MotionEvent event) {
            return isTouchAllowed(11) && ((GestureListener)listener).onDoubleTapEvent(event);
        }

        public boolean onDown(MotionEvent event) {
            return isTouchAllowed(9) && ((GestureListener)listener).onDown(event);
        }

        public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
            return isTouchAllowed(7) && ((GestureListener)listener).onFling(event, event1, velocityX, velocityY);
        }

        public void onLongPress(MotionEvent event) {
            if (isTouchAllowed(6)) {
                ((GestureListener)listener).onLongPress(event);
            }

        }

        public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
            return isTouchAllowed(0) && ((GestureListener)listener).onScroll(event, event1, distanceX, distanceY);
        }

        public void onShowPress(MotionEvent event) {
            if (isTouchAllowed(8)) {
                ((GestureListener) listener).onShowPress(event);
            }

        }

        public boolean onSingleTapConfirmed(MotionEvent event) {
            return isTouchAllowed(12) && ((GestureListener) listener).onSingleTapConfirmed(event);
        }

        public boolean onSingleTapUp(MotionEvent event) {
            return isTouchAllowed(5) && ((GestureListener) listener).onSingleTapUp(event);
        }
    };
    /**
     * Built from gestureListener, which as a field initializer is already set when the constructor
     * body runs.
     */
    private final GestureDetectorCompat gestureDetector;

    public FilteredGestureDetector(Context context, GestureOptions options) {
        super(context, options);
        this.gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Subclasses still have to implement onDown, onFling, onLongPress, onSingleTapUp and
     * onSingleTapConfirmed.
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
     * Joining both platform interfaces lets the detector also deliver double-tap callbacks, since
     * GestureDetector registers a listener that implements OnDoubleTapListener for those.
     */
    public interface GestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    }
}
