/*
 * Maps a rectangle from a view's local coordinates into those of an ancestor ViewGroup.
 * accumulateMatrix walks up the parent chain recursively to build one Matrix of offsets, scrolls
 * and view transforms. mapRectToGroup then applies that matrix and rounds the result back to
 * integers. The Matrix and RectF are cached per thread in ThreadLocals, so repeat calls on one
 * thread allocate nothing new.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewUtils {

    private static final ThreadLocal matrixCache = new ThreadLocal();
    private static final ThreadLocal rectFCache = new ThreadLocal();

    public static void getRectInGroup(ViewGroup group, View view, Rect rect) {
        // Starts from the view's full bounds at its own origin.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        mapRectToGroup(group, view, rect);
    }

    private static void accumulateMatrix(ViewParent target, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // Recursing first puts the outermost ancestor's terms in the matrix before the inner ones.
        // The walk stops at target or at a parent that is not a View. The target's own scroll is
        // not subtracted, so results are in the coordinates its children's left and top use.
        if(parent instanceof View && parent != target) {
            View parentView = (View) parent;
            accumulateMatrix(target, parentView, matrix);
            matrix.preTranslate((float) (-parentView.getScrollX()), (float) (-parentView.getScrollY()));
        }

        matrix.preTranslate((float) view.getLeft(), (float) view.getTop());
        if(!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }

    }

    static void mapRectToGroup(ViewGroup group, View view, Rect rect) {
        // Reuses this thread's Matrix, resetting it so no transform from an earlier call remains.
        Object matrix = (Matrix) matrixCache.get();
        if(matrix == null) {
            matrix = new Matrix();
            matrixCache.set(matrix);
        } else {
            ((Matrix) matrix).reset();
        }

        accumulateMatrix(group, view, (Matrix) matrix);
        Object rectF = (RectF)rectFCache.get();
        if(rectF == null) {
            rectF = new RectF();
            rectFCache.set(rectF);
        }

        ((RectF) rectF).set(rect);
        ((Matrix) matrix).mapRect((RectF) rectF);
        // Adding 0.5 before the int cast rounds to nearest for positive values, so 10.6 becomes
        // 11; negatives truncate toward zero, so -1.2 becomes 0.
        rect.set((int) (((RectF) rectF).left + 0.5F), (int) (((RectF) rectF).top + 0.5F), (int) (((RectF) rectF).right + 0.5F), (int) (((RectF) rectF).bottom + 0.5F));
    }
}
