/*
 * Animator TypeEvaluator that interpolates each Rect edge linearly between the start and end
 * values.
 */
package com.obsatro.online.sdk.common.internal;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectTypeEvaluator implements TypeEvaluator {
    private Rect reusableRect;

    public Rect interpolate( float coef,  Rect from,  Rect to) {
        // Each edge moves by the truncated fraction of its distance. Example: left going from 10
        // to 30 at coef 0.25 gives 10 + (int) 5.0 = 15.
        final int newLeft = from.left + (int) ((to.left - from.left) * coef);
        final int newTop = from.top + (int) ((to.top - from.top) * coef);
        final int newRight = from.right + (int) ((to.right - from.right) * coef);
        final int newBottom = from.bottom + (int) ((to.bottom - from.bottom) * coef);
        if (reusableRect == null) {
            return new Rect(newLeft, newTop, newRight, newBottom);
        }
        reusableRect.set(newLeft, newTop, newRight, newBottom);
        return reusableRect;
    }

    @Override
    public Object evaluate(final float coef, final Object valueFrom, final Object valueTo) {
        // The animated values must be Rects, or these casts throw.
        return interpolate(coef, (Rect) valueFrom, (Rect) valueTo);
    }
}
