/*
 * Builds an ObjectAnimator that moves a target's property along a Path. The outer static method
 * passes its raw-typed arguments to the generic nested helper. That helper calls
 * ObjectAnimator.ofObject with a null TypeConverter, so the property must take the PointF values
 * the path yields directly.
 */
package com.obsatro.online.sdk.common.internal;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

abstract class AnimatorFactory {
    abstract static class PathAnimatorFactory {
        static <T, V> ObjectAnimator createPathAnimator(T target, Property<T, V> property, Path path) {
            return ObjectAnimator.ofObject(target, property, null, path);
        }
    }

    AnimatorFactory() {
    }

    static ObjectAnimator createPathAnimator(Object target, Property property, Path path) {
        return PathAnimatorFactory.createPathAnimator(target, property, path);
    }
}
