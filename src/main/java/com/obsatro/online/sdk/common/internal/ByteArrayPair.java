/*
 * Immutable holder of two byte arrays, returned as the same references given to the constructor.
 */
package com.obsatro.online.sdk.common.internal;

final class ByteArrayPair {
    private final byte[] first;
    private final byte[] second;

    ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }
}
