/*
 * Decides when a touch stream on a view should be taken over for a popup, either after a hold or
 * after a drag past the view's edge, and then forwards the rest of the gesture into the popup's
 * list view. Outside a session, handleTouchEvent arms two delayed callbacks on DOWN and cancels
 * them on UP, CANCEL or an outward drag. Inside one, onTouch forwards each event and dismisses the
 * popup when forwarding stops. isTouchActive switches between the two modes, and subclasses supply
 * the popup and the canShowPopup test.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public abstract class PopupTouchListener
        implements View.OnTouchListener,
        View.OnAttachStateChangeListener {

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Scratch buffer shared by both offset helpers, so no array is allocated for each forwarded
     * event.
     */
    private final int[] locationOnScreen = new int[2];
    final View view;
    private final float touchSlop;

    private final int tapTimeout;
    private final int longPressTimeout;
    private boolean isTouchActive;
    private Runnable longPressRunnable;
    private Runnable tapRunnable;
    private int activePointerId;

    public PopupTouchListener(final View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(view.getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Midway between the tap and long-press timeouts: with 100 ms and 500 ms it would be 300
        // ms, earlier than a normal long press.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    public abstract ShowablePopup getPopup();

    protected abstract boolean canShowPopup();

    /**
     * Either runnable field may still be null before the first DOWN.
     */
    private void cancelPendingCallbacks() {
        if (tapRunnable != null) {
            view.removeCallbacks(tapRunnable);
        }
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
        }
    }

    private boolean forwardTouchToPopup(final MotionEvent event) {
        final View view = this.view;
        final ShowablePopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            final PopupListView popupView =
                    (PopupListView) popup.getListView();

            if (popupView != null && popupView.isShown()) {
                // A history-free copy is moved from this view's coordinates to the screen and then
                // into the list's coordinates, which leaves the original event unchanged; the copy
                // is recycled afterwards.
                MotionEvent copy = MotionEvent.obtainNoHistory(event);
                offsetToScreen(view, copy);
                offsetFromScreen(popupView, copy);

                final boolean handled = popupView.handleForwardedEvent(copy, activePointerId);
                copy.recycle();
                final int eventAction = event.getActionMasked();
                // On UP or CANCEL this returns false even when the event was handled, so onTouch
                // dismisses the popup and ends the session.
                final boolean wantsMove =
                        eventAction != MotionEvent.ACTION_UP && eventAction != MotionEvent.ACTION_CANCEL;
                return handled && wantsMove;
            }
        }
        return false;
    }

    private boolean handleTouchEvent(MotionEvent event) {
        final View view = this.view;
        if (!view.isEnabled()) {
            return false;
        }

        final int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // Only this pointer is tracked; MOVE looks it up by id because its index can
                // change.
                activePointerId = event.getPointerId(0);

                if (longPressRunnable == null) {
                    longPressRunnable = new DisallowInterceptRunnable();
                }
                // longPressRunnable, a DisallowInterceptRunnable, fires after the tap timeout.
                // tapRunnable, a LongPressRunnable, fires at longPressTimeout and calls
                // triggerLongPress. Each is created once and reused.
                view.postDelayed(longPressRunnable, tapTimeout);
                if (tapRunnable == null) {
                    tapRunnable = new LongPressRunnable();
                }
                view.postDelayed(tapRunnable, longPressTimeout);

                return false;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = event.findPointerIndex(activePointerId);
                // A negative index means the tracked pointer is not in this event, so the move is
                // ignored.
                if (pointerIndex >= 0
                        && !isPointInView(
                        view,
                        event.getX(pointerIndex),
                        event.getY(pointerIndex),
                        touchSlop)) {
                    // A drag outside the slop-widened bounds cancels the hold, stops the parent
                    // from intercepting and returns true, so onTouch can start a session if
                    // canShowPopup agrees.
                    cancelPendingCallbacks();
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                 return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                cancelPendingCallbacks();
                 return false;
            default:
                 return false;
        }
    }

    /**
     * Coordinates are local to the view and the bounds grow by slop on every side: width 100 with
     * slop 8 accepts x from -8 up to, but not including, 108.
     */
    private static boolean isPointInView(View v, float x, float y, float slop) {
        return x >= -slop && y >= -slop &&
                x < ((v.getRight() - v.getLeft()) + slop) &&
                y < ((v.getBottom() - v.getTop()) + slop);
    }

    private boolean offsetToScreen(final View view, final MotionEvent event) {
        final int[] location = locationOnScreen;
        view.getLocationOnScreen(location);
        event.offsetLocation(location[0], location[1]);
        return true;
    }

    private boolean offsetFromScreen(final View view, final MotionEvent event) {
        final int[] location = locationOnScreen;
        view.getLocationOnScreen(location);
        event.offsetLocation(-location[0], -location[1]);
        return true;
    }

    protected boolean dismissPopup() {
        ShowablePopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    void triggerLongPress() {
        cancelPendingCallbacks();
        final View view = this.view;
        if (!view.isEnabled() || view.isLongClickable()) {
            return;
        }
        if (!canShowPopup()) {
            return;
        }

        // The synthetic ACTION_CANCEL stops the view from treating the hold as a click, and
        // setting isTouchActive sends later events to the popup.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.onTouchEvent(event);
        event.recycle();
        isTouchActive = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The previous state is kept so that the event ending a session is still reported as
        // consumed by the final OR.
        boolean wasTouched = isTouchActive;
        boolean isTouchActive;
        if (wasTouched) {
            // dismissPopup always returns true, so any event the popup does not keep ends the
            // session.
            if (!forwardTouchToPopup(event) && dismissPopup()) {
                // We dismissed, we don't consume later touches
                isTouchActive = false;
            } else {
                isTouchActive = true;
            }
        } else {
            // A session starts only when handleTouchEvent reports a drag-out and canShowPopup
            // agrees; the view then gets a cancel so it drops its own press handling.
            isTouchActive = handleTouchEvent(event) && canShowPopup();
            if (isTouchActive) {
                // Send a cancel to the view to stop its own click handling
                final long now = SystemClock.uptimeMillis();
                final MotionEvent cancelEvent = MotionEvent.obtain(now, now,
                        MotionEvent.ACTION_CANCEL, 0, 0, 0);
                view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        this.isTouchActive = isTouchActive;
        return isTouchActive || wasTouched;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Resets the session flag and the pointer id, so a reattached view starts with no active
     * session.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        isTouchActive = false;
        activePointerId = INVALID_POINTER_ID;
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
        }
    }

    private class LongPressRunnable
            implements Runnable {

        LongPressRunnable() {
        }

        @Override
        public void run() {
            triggerLongPress();
        }
    }

    private class DisallowInterceptRunnable
            implements Runnable {

        DisallowInterceptRunnable() {
        }

        @Override
        public void run() {
            // When getParent() is null, nothing is requested.
            final ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

}
