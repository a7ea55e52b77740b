package com.obsatro.online.sdk.common.internal;

import java.text.Normalizer;

/**
 * Removes accents, so that "Zuidwillemsvaart" matches "Zuid-Willemsvaart" typed without the
 * marks, and "é" compares as "e".
 */
public final class Diacritics {
    private Diacritics() {
    }

    public static String strip(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }
}
