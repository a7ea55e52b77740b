/*
 * Presents the first length bytes of an array as a byte string, reading from array index 0 because
 * offset() returns 0. byteAt checks each index with one combined sign test, and byteAtUnchecked
 * skips that check.
 */
package com.obsatro.online.sdk.common.internal;

final class BoundedByteString extends ByteArrayReader {
    private final int length;

    BoundedByteString(byte[] bytes, int offset, int length) {
        super(bytes);
        ByteString2.checkRange(0, length, bytes.length);
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        int i = this.length;
        // negative when index < 0 or index >= length
        if (((i - (index + 1)) | index) < 0) {
            // Example: length 4 and index 4 give 4 - 5 = -1, so the second message is thrown;
            // index -1 makes the OR negative and hits the first.
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
            }
            throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + i);
        }

        return bytes[index];
    }

    @Override
    final byte byteAtUnchecked(int index) {
        return bytes[index];
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    protected final int offset() {
        return 0;
    }
}
