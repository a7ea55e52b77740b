package com.obsatro.online.sdk.common.internal;

import java.util.Locale;

/**
 * Brings names and typed text into a comparable form: fold drops accents and case, clean keeps
 * only letters, digits and single spaces, and normalize does both, so "Café-Bar" and "cafe bar"
 * compare equal.
 */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    /** Accents removed and lower case, e.g. "Écluse" gives "ecluse". */
    public static String fold(String text) {
        return Diacritics.strip(text).toLowerCase(Locale.ROOT);
    }

    /**
     * Punctuation and symbols become spaces, runs of spaces become one, and the ends are trimmed,
     * e.g. "  Sluis (Oost)-zijde " gives "Sluis Oost zijde".
     */
    public static String clean(String text) {
        return text.replaceAll("[^\\p{L}\\p{M}\\p{N}]+", " ").trim();
    }

    public static String normalize(String text) {
        return fold(clean(text));
    }
}
