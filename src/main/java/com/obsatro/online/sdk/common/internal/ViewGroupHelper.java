/*
 * Static helpers that reach the ViewGroup transition-group and nested-scroll calls through an
 * inner Oreo class. Only the transition-group query is exposed publicly.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.ViewGroup;

/**
 * Helper for accessing features in {@link ViewGroup}.
 */
public abstract class ViewGroupHelper {

    abstract static class Oreo {
        /**
         * Each inner method passes straight to the ViewGroup call of the same name, with no
         * version check here.
         */
        static boolean isTransitionGroup(ViewGroup viewGroup) {
            return viewGroup.isTransitionGroup();
        }

        static void setTransitionGroup(ViewGroup viewGroup, boolean isTransitionGroup) {
            viewGroup.setTransitionGroup(isTransitionGroup);
        }

        static int getNestedScrollAxes(ViewGroup viewGroup) {
            return viewGroup.getNestedScrollAxes();
        }
    }

    public static boolean isTransitionGroup(ViewGroup viewGroup) {
        return Oreo.isTransitionGroup(viewGroup);
    }

}
