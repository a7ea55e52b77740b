/*
 * Declares a single operation that turns a RectF into a float.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.RectF;

/**
 * Measures a rectangle
 */
public interface RectMeasure {
    float measure(RectF box);
}
