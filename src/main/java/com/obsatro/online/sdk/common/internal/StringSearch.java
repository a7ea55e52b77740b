package com.obsatro.online.sdk.common.internal;

/**
 * String search used by StringUtilsKt.replace.
 */
final class StringSearch {
    private StringSearch() {
    }

    /** First index at or after startIndex where other occurs, or -1; may ignore case. */
    static int indexOf(String str, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase) {
            return str.indexOf(other, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= str.length() - other.length(); i++) {
            if (str.regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }
}
