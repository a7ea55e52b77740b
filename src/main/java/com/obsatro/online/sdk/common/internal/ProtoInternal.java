/*
 * Shared helpers for message code. A static block prepares the UTF-8 charset, a shared empty byte
 * array and a decoder over it. Static methods give fixed boolean hashes, a byte-array hash and a
 * null check.
 */
package com.obsatro.online.sdk.common.internal;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ProtoInternal {
    static final Charset UTF8;
    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("US-ASCII");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        byte[] bytes = new byte[0];
        EMPTY_BYTES = bytes;
        ByteBuffer.wrap(bytes);
        int limit = InputDefaults.LIMIT;
        ByteArrayDecoder decoder = new ByteArrayDecoder(EMPTY_BYTES, 0, 0, false, null);
        try {
            // keeps the checked catch below valid
            if (false) {
                throw (InvalidMessageException) null;
            }
            // This runs during class initialization. An InvalidMessageException is rethrown as
            // IllegalArgumentException, which makes initialization of this class fail with
            // ExceptionInInitializerError.
            decoder.pushLimit(0);
        } catch (InvalidMessageException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static int hashBoolean(boolean z) {
        return z ? 1231 : 1237;
    }

    static int hashBytes(int hash, byte[] bytes, int offset, int length) {
        for (int index = 0; index < length; index++) {
            // Folds bytes into hash with multiplier 31 using signed byte values. Starting from 1
            // with bytes {2, 3}, 1*31+2 gives 33 and then 33*31+3 gives 1026; a byte 0xFF adds -1,
            // and overflow wraps in int arithmetic.
            hash = (hash * 31) + bytes[offset + index];
        }
        return hash;
    }

    static Object checkNotNull(Object obj, String str) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException("messageType");
    }
}
