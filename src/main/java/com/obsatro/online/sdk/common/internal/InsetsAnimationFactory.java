/*
 * Static helper that builds a WindowInsetsAnimation from an insets type mask, an interpolator and
 * a duration in milliseconds.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsAnimationFactory {

    public static WindowInsetsAnimation create(
            int types, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(types, interpolator, durationMillis);
    }
}
