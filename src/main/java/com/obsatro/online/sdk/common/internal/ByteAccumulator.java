package com.obsatro.online.sdk.common.internal;

import java.io.ByteArrayOutputStream;

/**
 * Collects bytes in memory. The typed writes use the record encoding that CoordinateReader
 * reads: big-endian 32-bit ints, and coordinates as 32-bit fixed-point values scaled by
 * BinaryCodec.COORDINATE_SCALE.
 */
public class ByteAccumulator extends ByteArrayOutputStream {
    public ByteAccumulator() {
        super();
    }

    public ByteAccumulator(int initialSize) {
        super(initialSize);
    }

    public void writeInt(int value) {
        byte[] bytes = new byte[4];
        BinaryCodec.writeInt32(bytes, 0, value);
        write(bytes, 0, 4);
    }

    /**
     * Two coordinates, such as latitude and longitude. As in Buffer.setDouble, the scaled value is
     * cut toward zero.
     */
    public void writePair(double first, double second) {
        writeInt((int) (first * BinaryCodec.COORDINATE_SCALE));
        writeInt((int) (second * BinaryCodec.COORDINATE_SCALE));
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    public void append(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }
}
