/*
 * Adapts a platform LocaleList to LocaleListImpl by passing each read straight to the wrapped
 * list, and makes two wrappers equal when their lists are equal.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.LocaleList;

import java.util.Locale;

/**
 * LocaleListImpl over a platform LocaleList.
 */
final class LocaleListWrapper implements LocaleListImpl {
    private final LocaleList localeList;

    LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Object getLocaleList() {
        return localeList;
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another wrapper, never to a bare LocaleList, even one holding the same
        // locales.
        return other instanceof LocaleListWrapper && localeList.equals(((LocaleListWrapper) other).localeList);
    }

    @Override
    public int hashCode() {
        // Uses the list's own hash, so equal wrappers hash alike.
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
