package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

/**
 * Helper for accessing newer features in {@link EdgeEffect} in a backwards
 * compatible fashion.
 */
public abstract class EdgeEffectCompat {

    /**
     * Factory method replacement for EdgeEffect constructor
     * @param context context
     * @return EdgeEffect instance
     */
    public static EdgeEffect createEdgeEffect(Context context, AttributeSet attr) {
        // On API 31 and up the attribute constructor is tried first. Older devices get the plain
        // constructor.
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31Impl.create(context, attr);
        } else {
            return new EdgeEffect(context);
        }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31Impl.getDistance(edgeEffect);
        } else {
            // Before API 31 no displacement distance is known, so just return 0
            return 0;
        }
    }

    /**
     * Calls the two-argument onPull on every API level. That overload exists since API 21.
     */
    public static void onPull(EdgeEffect edgeEffect, float deltaDist, float displacement) {
        Api21Impl.onPull(edgeEffect, deltaDist, displacement);
    }

    /**
     * Below API 31 the whole deltaDistance is returned as consumed. On API 31 and up, a failing
     * onPullDistance returns 0 after calling onPull.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance,
                                        float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31Impl.onPullDistance(edgeEffect, deltaDistance, displacement);
        } else {
            onPull(edgeEffect, deltaDistance, displacement);
            return deltaDistance;
        }
    }

    private abstract static class Api31Impl {
        public static EdgeEffect create(Context context, AttributeSet attr) {
            // Catching Throwable also covers errors such as NoSuchMethodError, not only
            // exceptions.
            try {
                return new EdgeEffect(context, attr);
            } catch (Throwable ex) {
                // fall back to the constructor without attributes
                return new EdgeEffect(context);
            }
        }
        public static float getDistance(EdgeEffect edgeEffect) {
            try {
                return edgeEffect.getDistance();
            } catch (Throwable ex) {
                // getDistance is not available, return 0
                return 0;
            }
        }
        public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            try {
                return edgeEffect.onPullDistance(deltaDistance, displacement);
            } catch (Throwable ex) {
                // onPullDistance is not available, fall back to onPull and return 0
                edgeEffect.onPull(deltaDistance, displacement);
                return 0;
            }
        }
    }

    abstract static class Api21Impl {
        static void onPull(EdgeEffect edgeEffect, float deltaDist, float displacement) {
            edgeEffect.onPull(deltaDist, displacement);
        }
    }
}
