/*
 * Sets a view's tooltip by calling View.setTooltipText on API 26 and above, and otherwise passing
 * the view to LegacyTooltipHelper.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Build;
import android.view.View;

public abstract class TooltipCompat {

    public static void setTooltip(View view, CharSequence tooltip) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltip(view, tooltip);
        } else {
            LegacyTooltipHelper.setTooltipText(view, tooltip);
        }
    }

    /**
     * Keeps the API 26 call in its own class, reached only after the version check passes.
     */
    static abstract class TooltipApi26 {

        static void setTooltip(View view, CharSequence tooltip) {
            view.setTooltipText(tooltip);
        }
    }

}
