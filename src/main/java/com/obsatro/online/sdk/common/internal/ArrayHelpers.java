/*
 * Static array helpers that reject a null array through Preconditions2 and then work by index
 * arithmetic. lastIndex returns length minus one, and getOrNull uses that value as its upper
 * bound.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.NoSuchElementException;

abstract class ArrayHelpers extends ArraysKtBase {
    public static final <T> int lastIndex( final T[] arr) {
        Preconditions2.checkNotNull(arr, "<this>");
        return arr.length - 1;
    }

    /**
     * @throws NoSuchElementException if the array is empty
     * @throws IllegalArgumentException if array has more than one element
     */
    public static char single(char[] chars) {
        Preconditions2.checkNotNull(chars, "<this>");
        final int n = chars.length;
        if (n == 0) {
            throw new NoSuchElementException("Array is empty.");
        } else if (n == 1) {
            return (char) chars[0];
        } else {
            throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    public static <T> T getOrNull( final T[] arr, final int index) {
        Preconditions2.checkNotNull(arr, "<this>");
        // For an empty array lastIndex is -1, so index 0 fails the check 0 > -1 and the method
        // returns null. Negative indexes also return null instead of throwing.
        return (index < 0 || index > lastIndex(arr)) ? null : arr[index];
    }
}
