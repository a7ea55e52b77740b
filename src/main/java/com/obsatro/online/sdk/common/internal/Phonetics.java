package com.obsatro.online.sdk.common.internal;

/**
 * A Soundex-style sound code for fuzzy name matching: the first letter, then a digit per group
 * of similar-sounding consonants, with vowels dropped and repeats collapsed.
 */
public final class Phonetics {
    // Digit for each letter a..z; '0' is a vowel or h, w, y, which are not coded.
    private static final String CODES = "01230120022455012623010202";

    private Phonetics() {
    }

    public static String encode(String text) {
        StringBuilder out = new StringBuilder();
        char last = 0;
        for (char c : Diacritics.strip(text).toLowerCase().toCharArray()) {
            if (c < 'a' || c > 'z') {
                continue;
            }
            char code = CODES.charAt(c - 'a');
            if (out.length() == 0) {
                out.append(Character.toUpperCase(c));
            } else if (code != '0' && code != last) {
                out.append(code);
            }
            last = code;
        }
        return out.toString();
    }
}
