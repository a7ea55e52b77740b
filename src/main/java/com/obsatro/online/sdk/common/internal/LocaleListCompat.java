/*
 * Wraps an Android LocaleList behind a LocaleListImpl and delegates element access, equality,
 * hashing and the text form to that impl. Instances come from forLocales, which builds a new
 * platform LocaleList from the given locales, or from wrap for an existing one. The constructor is
 * private, so these two factories are the only ways in.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built when the class loads, through the same path as forLocales with zero locales.
     */
    private static final LocaleListCompat EMPTY = forLocales(new Locale[0]);
    private final LocaleListImpl impl;

    public static LocaleListCompat forLocales(Locale... localeArr) {
        return wrap(Api24Impl.create(localeArr));
    }

    public static LocaleListCompat wrap(LocaleList localeList) {
        return new LocaleListCompat(new LocaleListWrapper(localeList));
    }

    public Object unwrap() {
        return this.impl.getLocaleList();
    }

    private LocaleListCompat(LocaleListImpl localeListImpl) {
        this.impl = localeListImpl;
    }

    public Locale get(int i) {
        return this.impl.get(i);
    }

    public boolean equals(Object obj) {
        // Equality compares the wrapped impls, so two wrappers over equal lists are equal;
        // hashCode delegates the same way to stay consistent with it.
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    public int hashCode() {
        return this.impl.hashCode();
    }

    public String toString() {
        return this.impl.toString();
    }

    abstract static class Api24Impl {
        /**
         * Each helper here calls android.os.LocaleList directly, so callers reach the platform
         * class only through these methods.
         */
        static LocaleList create(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }
}
