package com.obsatro.online.sdk.common.internal;

/**
 * A fixed-layout binary record: a Buffer whose fields are laid out by a Context2 and read and
 * written through OffsetIndex fields.
 */
public abstract class ByteStore extends Buffer {
    public ByteStore(int size) {
        super(size);
    }
}
