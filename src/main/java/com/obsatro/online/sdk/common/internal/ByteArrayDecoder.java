package com.obsatro.online.sdk.common.internal;

/**
 * Reads a protocol message from a byte array, keeping a stack of size limits for nested values.
 */
final class ByteArrayDecoder {
    private final byte[] buffer;
    private final boolean immutable;
    private int position;
    private int currentLimit = InputDefaults.LIMIT;

    ByteArrayDecoder(byte[] buffer, int offset, int length, boolean immutable, AbstractPlaceholder2 unused) {
        this.buffer = buffer;
        this.position = offset;
        this.immutable = immutable;
    }

    /**
     * Limits reading to byteLimit more bytes; returns the previous limit to restore later.
     */
    int pushLimit(int byteLimit) throws InvalidMessageException {
        if (byteLimit < 0) {
            throw new InvalidMessageException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        int newLimit = byteLimit + position;
        int oldLimit = currentLimit;
        if (newLimit > oldLimit) {
            throw new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        }
        currentLimit = newLimit;
        return oldLimit;
    }
}
