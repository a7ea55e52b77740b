package com.obsatro.online.sdk.common.internal;

/**
 * A ByteString2 over a whole byte array.
 */
class ByteArrayReader extends ByteString2 {
    protected final byte[] bytes;

    ByteArrayReader(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException();
        }
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    byte byteAtUnchecked(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    /**
     * Where the bytes start in the array.
     */
    protected int offset() {
        return 0;
    }
}
