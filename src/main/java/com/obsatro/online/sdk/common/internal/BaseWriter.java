package com.obsatro.online.sdk.common.internal;

/**
 * Writes fields in the protobuf wire format: a varint field is its tag (field number shifted
 * left by three, wire type 0) followed by the value as a base-128 varint, low groups first.
 */
public abstract class BaseWriter extends ByteAccumulator {

    protected void writeVarint(int fieldNumber, int value) {
        writeRawVarint(fieldNumber << 3);
        writeRawVarint(value);
    }

    protected void writeRaw(byte[] bytes) {
        append(bytes);
    }

    // A negative int takes ten bytes, as protobuf writes int32 values sign-extended to 64 bits.
    private void writeRawVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        write((int) value);
    }
}
