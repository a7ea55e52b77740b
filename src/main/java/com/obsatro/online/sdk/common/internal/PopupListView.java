package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List of a popup that can take touch events forwarded from the view that opened it: moving over
 * an entry presses it, lifting the finger there clicks it.
 */
public class PopupListView extends ListView {
    private View pressedChild;

    public PopupListView(Context context) {
        super(context);
    }

    /**
     * Returns true while the forwarded gesture is over the list; false ends the forwarding.
     */
    public boolean handleForwardedEvent(MotionEvent event, int activePointerId) {
        boolean handled = true;
        boolean clearPressed = false;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Lifting the finger outside every entry ends the forwarding.
                handled = action == MotionEvent.ACTION_MOVE;
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    handled = false;
                    break;
                }
                int position = pointToPosition((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
                if (position == INVALID_POSITION) {
                    clearPressed = true;
                    break;
                }
                View child = getChildAt(position - getFirstVisiblePosition());
                pressItem(child, position);
                handled = true;
                if (action == MotionEvent.ACTION_UP) {
                    performItemClick(child, position, getItemIdAtPosition(position));
                }
                break;
            default:
                break;
        }
        if (!handled || clearPressed) {
            clearPressedItem();
        }
        return handled;
    }

    private void pressItem(View child, int position) {
        if (pressedChild != null && pressedChild != child) {
            pressedChild.setPressed(false);
        }
        pressedChild = child;
        if (child != null) {
            child.setPressed(true);
        }
        setSelection(position);
        setPressed(true);
    }

    private void clearPressedItem() {
        if (pressedChild != null) {
            pressedChild.setPressed(false);
            pressedChild = null;
        }
        setPressed(false);
    }
}
