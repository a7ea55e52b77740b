/*
 * onTouchEvent keeps the list of down pointer ids up to date from down, up and cancel actions. On
 * a move it also requires every tracked id in both the previous and current event from
 * TouchHandler. It then fills pointerDistances, asks shouldAbort, stores the focal point and hands
 * over to analyzeMovement. Subclasses read the shared pointerIds, pointerDistances and focal point
 * and override the hooks.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the gestures made with several fingers. It keeps the ids of the pointers down, in the
 * order they went down, and on each move the distances between every two of them; then it calls
 * analyzeMovement when enough pointers are down and shouldAbort does not object.
 */
public abstract class TouchView extends TouchHandler {
    protected final List<Integer> pointerIds = new ArrayList<>();
    /**
     * Keyed by the unordered pair of ids, so (a, b) and (b, a) share one entry; it is rebuilt on
     * every qualifying move.
     */
    protected final HashMap<UnorderedIntPair, PointerDistance> pointerDistances = new HashMap<>();
    /**
     * The slop is in pixels for this context's display and is read once at construction.
     */
    private final float edgeSlop;
    /**
     * Mean position from the last move that reached analyzeMovement; it stays at (0, 0) until
     * then.
     */
    private PointF focalPoint = new PointF();

    public TouchView(Context context, GestureOptions gestureOptions) {
        super(context, gestureOptions);
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A first finger down starts a new gesture, so ids left from an earlier one are
                // dropped.
                pointerIds.clear();
                pointerIds.add(event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIds.add(event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Integer.valueOf selects remove(Object), so the id is removed by value;
                // remove(int) would drop the element at that index instead.
                pointerIds.remove(Integer.valueOf(event.getPointerId(event.getActionIndex())));
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerIds.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // hasAllPointers must pass before computeDistances, because findPointerIndex gives
                // -1 for an id missing from an event, and -1 is no valid index for getX.
                if (pointerIds.size() >= getRequiredPointersCount() && hasAllPointers()) {
                    computeDistances();
                    if (!shouldAbort()) {
                        // Updated only when the move reaches analyzeMovement, so an aborted move
                        // leaves the previous focal point in place.
                        focalPoint = computeFocalPoint(event);
                        return analyzeMovement();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Both the previous and the current event must hold every tracked pointer. */
    private boolean hasAllPointers() {
        MotionEvent previous = getPreviousEvent();
        MotionEvent current = getCurrentEvent();
        if (previous == null || current == null) {
            return false;
        }
        for (int id : pointerIds) {
            if (previous.findPointerIndex(id) == -1 || current.findPointerIndex(id) == -1) {
                return false;
            }
        }
        return true;
    }

    private void computeDistances() {
        MotionEvent previous = getPreviousEvent();
        MotionEvent current = getCurrentEvent();
        pointerDistances.clear();
        // Each pair is visited once: ids [a, b, c] give (a, b), (a, c) and (b, c), which is
        // n(n-1)/2 entries.
        for (int i = 0; i < pointerIds.size() - 1; i++) {
            for (int j = i + 1; j < pointerIds.size(); j++) {
                int first = pointerIds.get(i);
                int second = pointerIds.get(j);
                int previousFirst = previous.findPointerIndex(first);
                int previousSecond = previous.findPointerIndex(second);
                int currentFirst = current.findPointerIndex(first);
                int currentSecond = current.findPointerIndex(second);
                // Each entry holds the vector from the first to the second pointer in both events:
                // second at (30, 40) and first at (10, 10) give (20, 30).
                pointerDistances.put(new UnorderedIntPair(first, second), new PointerDistance(
                        previous.getX(previousSecond) - previous.getX(previousFirst),
                        previous.getY(previousSecond) - previous.getY(previousFirst),
                        current.getX(currentSecond) - current.getX(currentFirst),
                        current.getY(currentSecond) - current.getY(currentFirst)));
            }
        }
    }

    /**
     * Averages every pointer in the event, including any not in pointerIds: pointers at (0, 0) and
     * (100, 50) give (50, 25).
     */
    private static PointF computeFocalPoint(MotionEvent event) {
        float sumX = 0;
        float sumY = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        return new PointF(sumX / count, sumY / count);
    }

    /** Called on a move with enough pointers; returns whether the move was consumed. */
    protected boolean analyzeMovement() {
        return false;
    }

    /** True when a pointer lies within the edge slop of the screen's border. */
    protected boolean shouldAbort() {
        // Raw coordinates are relative to the screen, which is why they are compared with the
        // display size rather than the view's.
        MotionEvent current = getCurrentEvent();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // With a 1080-pixel-wide display and 24 pixels of slop, an x below 24 or above 1056
        // aborts.
        float right = metrics.widthPixels - edgeSlop;
        float bottom = metrics.heightPixels - edgeSlop;
        for (int i = 0; i < current.getPointerCount(); i++) {
            float x = current.getRawX(i);
            float y = current.getRawY(i);
            if (x < edgeSlop || y < edgeSlop || x > right || y > bottom) {
                return true;
            }
        }
        return false;
    }

    /** Clears the subclass's gesture state; pointer tracking is kept. */
    protected void reset() {
    }

    protected int getRequiredPointersCount() {
        return 2;
    }

    public int getPointerCount() {
        // Counts tracked ids, which can differ from the number of pointers in the current
        // MotionEvent.
        return pointerIds.size();
    }

    public PointF getFocalPoint() {
        return focalPoint;
    }
}
