/*
 * Builds comma-separated text from primitive arrays and joins any Iterable with a given separator.
 * Each format method puts a comma before every element except the first, so {1,2,3} becomes
 * "1,2,3", a single element has no comma, and an empty array gives "". The array must not be null,
 * since reading values.length on null throws NullPointerException.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Comma-separated text of array elements (without brackets) and joining of string collections.
 */
public abstract class ArrayFormatter {

    /**
     * A byte is widened to int when appended, so {-1, 7} gives "-1,7".
     */
    public static String formatBytes(byte[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    public static String formatInts(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    public static String formatLongs(long[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    public static String formatBooleans(boolean[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    /**
     * Floats use Java's float-to-text rules, so 1f is written "1.0" and 1.5f is written "1.5".
     */
    public static String formatFloats(float[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    public static String formatDoubles(double[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    /**
     * The elements' text with the separator between them; null gives an empty string.
     */
    public static String join(Iterable<?> values, String separator) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            // The first flag puts the separator only between elements, so ["a","b"] with " | "
            // gives "a | b".
            boolean first = true;
            for (Object value : values) {
                if (!first) {
                    sb.append(separator);
                }
                first = false;
                // A null element is appended as the text "null".
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
