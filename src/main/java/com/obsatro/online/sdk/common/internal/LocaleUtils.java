package com.obsatro.online.sdk.common.internal;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Performs common tasks based on {@link Locale}
 *
 */
public abstract class LocaleUtils {

    /**
     * Get the directionality of the locale
     *
     * @param locale to check
     * @return {@link android.view.View#LAYOUT_DIRECTION_LTR} or
     * {@link android.view.View#LAYOUT_DIRECTION_RTL}
     */
    public static int getLayoutDirection(Locale locale) {
        // Delegates to the platform, which returns one of the View layout direction constants for
        // the locale.
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
