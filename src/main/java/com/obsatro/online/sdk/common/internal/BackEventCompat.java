/*
 * Holds an immutable snapshot of a back gesture: touch position, progress and swipe edge. It is
 * built either from raw values or from a platform BackEvent, whose four values are read through
 * BackEventAccessor.INSTANCE. The values are exposed only through toString.
 */
package com.obsatro.online.sdk.common.internal;

import android.window.BackEvent;

public final class BackEventCompat {

    public static final Companion Companion = new Companion(null);
    private final float touchX;
    private final float touchY;
    private final float progress;
    private final int swipeEdge;

    public BackEventCompat(float touchX, float touchY, float progress, int swipeEdge) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + "}";
    }

    public static final class Companion {

        /**
         * Takes a ConstructorMarker, whose value is ignored, and delegates to the private
         * no-argument constructor.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Copies the four values out of the platform event once, so later changes to backEvent do not
     * reach this object.
     */
    public BackEventCompat(BackEvent backEvent) {
        this(BackEventAccessor.INSTANCE.getTouchX(backEvent), BackEventAccessor.INSTANCE.getTouchY(backEvent), BackEventAccessor.INSTANCE.getProgress(backEvent), BackEventAccessor.INSTANCE.getSwipeEdge(backEvent));
    }
}
