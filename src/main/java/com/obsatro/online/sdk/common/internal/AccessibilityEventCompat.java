/*
 * Static pass-throughs that read and set the content-change-type flags of an AccessibilityEvent by
 * calling the platform methods directly.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.accessibility.AccessibilityEvent;

abstract public class AccessibilityEventCompat {

    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    public static void setContentChangeTypes(AccessibilityEvent event, int types) {
        event.setContentChangeTypes(types);
    }
}
