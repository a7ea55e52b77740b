/*
 * Wraps the WindowInsetsAnimation.Bounds constructor in a static factory that takes lower and
 * upper insets.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class InsetsBounds {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
