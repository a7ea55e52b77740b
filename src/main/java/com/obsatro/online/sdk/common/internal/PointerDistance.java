package com.obsatro.online.sdk.common.internal;

/**
 * The x and y distance between two pointers in the previous and in the current touch event.
 */
public class PointerDistance {
    private final float previousDiffX;
    private final float previousDiffY;
    private final float currentDiffX;
    private final float currentDiffY;

    public PointerDistance(float previousDiffX, float previousDiffY, float currentDiffX, float currentDiffY) {
        this.previousDiffX = previousDiffX;
        this.previousDiffY = previousDiffY;
        this.currentDiffX = currentDiffX;
        this.currentDiffY = currentDiffY;
    }

    public float getPreviousDiffX() {
        return previousDiffX;
    }

    public float getPreviousDiffY() {
        return previousDiffY;
    }

    public float getCurrentDiffX() {
        return currentDiffX;
    }

    public float getCurrentDiffY() {
        return currentDiffY;
    }
}
