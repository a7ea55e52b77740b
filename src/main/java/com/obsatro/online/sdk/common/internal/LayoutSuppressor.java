/*
 * Turns layout suppression on or off for a ViewGroup across platform releases. From release 29 it
 * calls the framework method directly; on older releases it only tries the call.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Build;
import android.view.ViewGroup;

abstract class LayoutSuppressor {
    /**
     * Static, so it is shared by all groups: after one NoSuchMethodError, older releases skip the
     * call for the rest of the process.
     */
    private static boolean suppressLayoutSupported = true;

    static void suppressLayout(ViewGroup group, boolean b) {
        if (Build.VERSION.SDK_INT >= 29) {
            Api.suppressLayout(group, b);
        } else if (suppressLayoutSupported) {
            // On older releases the method may be unavailable; stop trying once it is missing.
            try {
                Api.suppressLayout(group, b);
            } catch (NoSuchMethodError e) {
                suppressLayoutSupported = false;
            }
        }
    }

    abstract static class Api {
        static void suppressLayout(ViewGroup view, boolean suppress) {
            view.suppressLayout(suppress);
        }

        static int getChildDrawingOrder(ViewGroup group, int index) {
            return group.getChildDrawingOrder(index);
        }
    }
}
