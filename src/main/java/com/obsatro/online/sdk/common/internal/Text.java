/*
 * Immutable CharSequence backed by a String, with equality and hashing taken from that String, so
 * a Text equals a plain String with the same characters. The other members delegate to the String
 * or count substring matches.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.stream.IntStream;

/**
 * Represents a string
 */
public class Text extends BaseEntity implements CharSequence {
    public static final Text EMPTY = new Text();
    private final String value;

    public Text() {
        this("");
    }

    @Override
    public char charAt(int i) {
        return this.value.charAt(i);
    }

    @Override
    public IntStream codePoints() {
        return this.value.codePoints();
    }

    public String toShortString() {
        // Wraps the text in double quotes without escaping, so any embedded quotes appear
        // unchanged.
        return "\"" + this.value + "\"";
    }

    public String toLongString() {
        return "\"" + this.value + "\"";
    }

    public int countChar(char c) {
        return countOccurrences(c + "");
    }

    @Override
    public Text subSequence(int i, int i2) {
        return new Text(this.value.subSequence(i, i2));
    }

    @Override
    public int length() {
        return this.value.length();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (this == obj) {
            return true;
        }
        if (obj instanceof Text) {
            equals = ((Text) obj).value.equals(this.value);
        } else if (obj instanceof String) {
            equals = ((String) obj).equals(this.value);
        } else {
            equals = false;
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.value;
    }

    public boolean isEmpty() {
        return this.value.isEmpty();
    }

    /**
     * Counts overlapping matches, because the search resumes one character after each hit, so
     * "aaa" holds "aa" twice. An empty pattern matches at every index including the end, so "ab"
     * gives 3.
     */
    public int countOccurrences(String str) {
        int i = 0;
        int i2 = 0;
        while (true) {
            i = this.value.indexOf(str, i);
            if (i >= 0) {
                i2++;
                i++;
            } else {
                return i2;
            }
        }
    }

    public Text(CharSequence charSequence) {
        // Copies the sequence's current text with toString, so later changes to a mutable source
        // such as a StringBuilder are not seen; a null argument throws NullPointerException.
        this.value = charSequence.toString();
    }
}
