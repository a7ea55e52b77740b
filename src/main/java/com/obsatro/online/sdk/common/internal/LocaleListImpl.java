package com.obsatro.online.sdk.common.internal;

import java.util.Locale;

/**
 * What LocaleListCompat reads from the list it wraps.
 */
public interface LocaleListImpl {
    Object getLocaleList();

    Locale get(int index);
}
