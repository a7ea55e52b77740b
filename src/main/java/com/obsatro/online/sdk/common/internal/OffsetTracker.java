/*
 * Keeps the latest point passed to update, the point before it, and the point's distance from an
 * anchor that is fixed at construction.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Tracks a moving point: its previous position, its last movement and its offset from a fixed
 * anchor.
 */
public final class OffsetTracker {

    private float x;
    private float y;
    private float prevX;
    private float prevY;
    private float deltaX;
    private float deltaY;
    private float offsetX;
    private float offsetY;
    private final float anchorX;
    private final float anchorY;

    public OffsetTracker(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * Before the first update x and y are 0, so the first delta is measured from the origin. The
     * delta and the offset both subtract the new point: moving from (2,3) to (5,3) gives deltaX
     * -3, and with anchor (10,0) it gives offsetX 5.
     */
    public void update(float newX, float newY) {
        prevX = x;
        prevY = y;
        x = newX;
        y = newY;
        deltaX = prevX - x;
        deltaY = prevY - y;
        offsetX = anchorX - x;
        offsetY = anchorY - y;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
