package com.obsatro.online.sdk.common.internal;

import android.graphics.RectF;

/**
 * A corner treatment: draws one corner of a shape into a PathBuilder.
 */
public abstract class ShapeBase {
    /**
     * Draws the corner. angle is the corner's angle in degrees, radius the corner size and ratio
     * the interpolation (0 draws no corner, 1 the full corner).
     */
    public abstract void drawArc(PathBuilder path, float angle, float radius, float ratio);

    /**
     * Draws the corner with its radius measured from the shape's bounds.
     */
    public void applyEdge(PathBuilder path, float angle, float ratio, RectF bounds, RectMeasure size) {
        drawArc(path, angle, size.measure(bounds), ratio);
    }
}
