package com.obsatro.online.sdk.common.internal;

import java.io.ByteArrayOutputStream;

/**
 * Writes protocol-buffer wire data by hand for the vector tile writer: varints, zigzag values and
 * length-delimited fields.
 */
public class ProtoBytes extends ByteArrayOutputStream {
    private static final int VARINT = 0;
    private static final int LENGTH_DELIMITED = 2;

    public ProtoBytes writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        write((int) value);
        return this;
    }

    /**
     * Small negative numbers become small varints: 0, -1, 1, -2 give 0, 1, 2, 3.
     */
    public static int zigzag(int value) {
        return (value << 1) ^ (value >> 31);
    }

    public ProtoBytes writeVarintField(int field, long value) {
        writeVarint(((long) field << 3) | VARINT);
        return writeVarint(value);
    }

    public ProtoBytes writeBytesField(int field, byte[] bytes) {
        writeVarint(((long) field << 3) | LENGTH_DELIMITED);
        writeVarint(bytes.length);
        write(bytes, 0, bytes.length);
        return this;
    }
}
