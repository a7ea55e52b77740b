package com.obsatro.online.sdk.common.internal;

/**
 * Draws one edge of a shape. This base draws a straight edge.
 */
public class EdgeTreatment {
    /**
     * Appends the edge, from the local origin to (length, 0), to the given path.
     */
    public void appendTo(float length, float center, float interpolation, PathBuilder path) {
        path.lineTo(length, 0);
    }

    /**
     * Whether the edge must be clipped against the shape's corners.
     */
    public boolean needsClipping() {
        return false;
    }
}
