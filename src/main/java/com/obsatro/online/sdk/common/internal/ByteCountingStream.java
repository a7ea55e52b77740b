/*
 * Output stream that discards every byte and only counts how many were written, with getCount
 * reporting the running total.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.OutputStream;

final class ByteCountingStream extends OutputStream {
    private long count;

    ByteCountingStream() {
        this.count = 0;
    }

    long getCount() {
        return this.count;
    }

    @Override
    public void write(final int i) {
        this.count++;
    }

    @Override
    public void write(final byte[] data) {
        // Adds the whole array length without iterating; a null array throws NullPointerException.
        this.count += data.length;
    }

    @Override
    public void write(final byte[] data, final int offset, final int len) {
        // The offset + len < 0 test catches int overflow when offset and len are both large.
        if (offset < 0 || offset > data.length || len < 0 || offset + len > data.length ||
                offset + len < 0) {
            throw new IndexOutOfBoundsException();
        } else {
            this.count += len;
        }
    }
}
