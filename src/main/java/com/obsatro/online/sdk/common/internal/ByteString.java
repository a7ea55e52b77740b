/*
 * An immutable byte sequence that copies its array both on the way in and on the way out, so no
 * caller shares its storage; equality and hashing go by content.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public final class ByteString {
    private final byte[] data;

    public ByteString(byte[] data) {
        // A null array throws NullPointerException here.
        this.data = data.clone();
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    @Override
    public boolean equals(Object other) {
        // Two instances with the same bytes are equal, matching the content-based hashCode.
        return other instanceof ByteString && Arrays.equals(data, ((ByteString) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
