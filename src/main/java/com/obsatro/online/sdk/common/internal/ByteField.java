package com.obsatro.online.sdk.common.internal;

/**
 * A byte array field of a binary record: a two-byte length followed by the bytes. The bytes
 * run past the layout, so the record must have grown by their length before write.
 */
public class ByteField extends BufferField {
    public ByteField(Context2 context) {
        super(context, 2);
    }

    public byte[] read(Buffer buffer) {
        return buffer.getBytes(getBase());
    }

    /**
     * Null is stored as an empty array.
     */
    public void write(Buffer buffer, byte[] bytes) {
        buffer.setBytes(getBase(), bytes);
    }

    public int size(Buffer buffer) {
        return buffer.getUint16(getBase());
    }
}
