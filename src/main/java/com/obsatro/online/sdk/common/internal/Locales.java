/*
 * Holds a constant alias for the platform's US locale.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Locale;

public abstract class Locales {
    public static final Locale US = Locale.US;
}
