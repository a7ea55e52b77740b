package com.obsatro.online.sdk.common.internal;

/**
 * An encoded event payload: the encoding and the bytes in that encoding.
 */
public final class EventMetadata {
    private final Encoding encoding;
    private final byte[] bytes;

    public EventMetadata(Encoding encoding, byte[] bytes) {
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
