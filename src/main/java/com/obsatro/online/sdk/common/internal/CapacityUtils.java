/*
 * Computes a larger capacity for storage that must hold at least a required number of elements; a
 * negative requirement is treated as an int overflow.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class CapacityUtils {
    CapacityUtils() {}

    static int newCapacity(int i, int i2) {
        if (i2 < 0) {
            throw new IllegalArgumentException("cannot store more than MAX_VALUE elements");
        } else if (i2 <= i) {
            return i;
        } else {
            // Grows by about half plus one, so 10 becomes 16, which is enough for 12. If that is
            // still too small, the result is the smallest power of two not below the need, so 10
            // needing 40 gives 64.
            int i3 = i + 1 + (i >> 1);
            if (i3 < i2) {
                int highestOneBit = Integer.highestOneBit(i2 - 1);
                i3 = highestOneBit + highestOneBit;
            }
            return i3 < 0 ? Integer.MAX_VALUE : i3;
        }
    }
}
