/*
 * Provides static null and equality checks. Each check throws NullPointerException when its value
 * is null and does nothing otherwise; the variants differ only in the message.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Null and equality checks that the compiled Kotlin code calls on parameters, receivers and
 * returned values.
 */
public abstract class Preconditions2 {

    /**
     * The constructor is private and the class is abstract, so no instance can be made.
     */
    private Preconditions2() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void requireNonNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    /**
     * Two nulls are equal, and a null first argument against a non-null second is unequal;
     * otherwise first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
