/*
 * Integer range arithmetic: progressionLast uses floor modulus to find the last value a stepped
 * progression from start reaches without passing end.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class RangeUtils {
    private static final int floorMod(int x, int y) {
        int mod = x % y;
        // Shifts a negative remainder into 0..y-1 for positive y: -7 % 3 is -1, which becomes 2.
        return mod >= 0 ? mod : mod + y;
    }

    private static final int distanceMod(int x, int y, int z) {
        return floorMod(floorMod(x, z) - floorMod(y, z), z);
    }

    public static final int progressionLast(int start, int end, int step) {
        if (step > 0) {
            // For start 0, end 10 and step 3, distanceMod gives 1, so the last value is 9; a start
            // at or past end returns end.
            return start >= end ? end : end - distanceMod(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + distanceMod(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /** True when value lies in the closed range min..max, e.g. a day 0..6 or a month 1..12. */
    public static boolean isWithin(long value, long min, long max) {
        return min <= value && value <= max;
    }
}
