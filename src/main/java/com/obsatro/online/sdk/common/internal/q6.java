package com.obsatro.online.sdk.common.internal;

/**
 * Search helper of the bundled collections library, kept under the name its callers use.
 */
final class q6 {

    private q6() {
    }

    /**
     * Binary search over the first size entries of a sorted array: the index of value, or the
     * bitwise complement of the index where it would be inserted. An entry read past the end of
     * the array throws ArrayIndexOutOfBoundsException.
     */
    static int a(int[] array, int size, int value) {
        return java.util.Arrays.binarySearch(array, 0, size, value);
    }
}
