package com.obsatro.online.sdk.common.internal;

class MaskMatcher {


    /**
     * Packs the rejected values into the bytes of a long, lowest byte first.
     * Zero means no byte is rejected.
     */
    private long computeMask(int left, int right) {
        if (right == 0) {
            return 0;
        }
        if (Math.abs(left - right) > 1) {
            return 255L;
        }
        if (left > right) {
            return 5L;
        }
        if (left < right) {
            return 255L;
        }
        // Equal non-zero sides pack two bytes. For 1 this is (1<<8)+2 = 258, rejecting 2 and 1.
        // Otherwise it is 1538, rejecting 2 and 6.
        return ((left == 1 ? 1L : 6L) << 8) + 2L;
    }

    /**
     * Returns false if value equals the whole mask or any of its bytes.
     */
    boolean matchesMask(int value, int left, int right) {
        long mask = computeMask(left, right);
        if (mask == 0) {
            return true;
        }
        if (value == mask) {
            return false;
        }
        // The low byte is tested before each shift, so a one-byte mask is tested once.
        do {
            if (value == (0xFF & mask)) {
                return false;
            }
        } while ((mask >>= 8) != 0);
        return true;
    }
}
