package com.obsatro.online.sdk.common.internal;

/**
 * Spreads hash codes so that hash table slots taken from the low bits are used evenly.
 */
final class Hashing {
    private Hashing() {
    }

    static int smear(int hashCode) {
        int h = hashCode * 0x9E3779B9;
        return h ^ (h >>> 16);
    }
}
