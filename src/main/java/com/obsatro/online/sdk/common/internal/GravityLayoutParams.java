/*
 * Margin layout parameters with a public gravity whose start value depends on the constructor:
 * styled attribute index 0 when inflated, CENTER_VERTICAL | START for explicit sizes, a copy from
 * another GravityLayoutParams, or NO_GRAVITY from other LayoutParams.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public abstract class GravityLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * The gravity to apply with the View to which these layout parameters
     * are associated.
     */
    public int gravity = Gravity.NO_GRAVITY;

    public GravityLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        // Default values
        this.gravity = Gravity.NO_GRAVITY;
        final TypedArray a = c.obtainStyledAttributes(attrs, StyleableAttributes.attrsRoot);
        gravity = a.getInt(StyleableAttributes.ATTRS_ROOT_INDEX_0, Gravity.NO_GRAVITY);
        // The TypedArray goes back to the framework after its single read.
        a.recycle();
    }

    public GravityLayoutParams(int width, int height) {
        super(width, height);
        this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
    }

    public GravityLayoutParams(GravityLayoutParams source) {
        super(source);
        this.gravity = Gravity.NO_GRAVITY;
        this.gravity = source.gravity;
    }

    /**
     * Overloads are chosen at compile time, so a GravityLayoutParams passed under the static type
     * ViewGroup.LayoutParams lands here and loses its gravity.
     */
    public GravityLayoutParams(ViewGroup.LayoutParams source) {
        super(source);

        this.gravity = Gravity.NO_GRAVITY;
    }
}
