package com.obsatro.online.sdk.common.internal;

import java.nio.charset.StandardCharsets;

/**
 * Reads a binary blob front to back in the record encoding of BinaryCodec: big-endian 32-bit
 * ints, coordinates as 32-bit fixed-point values scaled by BinaryCodec.COORDINATE_SCALE, and
 * strings as a two-byte length followed by UTF-8 bytes. One reader is reused for many blobs, so
 * callers must not share it between threads.
 */
public class CoordinateReader {
    private byte[] data = new byte[0];
    private int position;

    /**
     * Starts reading the blob from its first byte.
     */
    public void setData(byte[] blob) {
        this.data = blob;
        this.position = 0;
    }

    public boolean isAtEnd() {
        return position >= data.length;
    }

    public int readInt() {
        int value = BinaryCodec.readInt32(data, position);
        position += 4;
        return value;
    }

    public double readDouble() {
        return readInt() / BinaryCodec.COORDINATE_SCALE;
    }

    /**
     * Fills the whole array with the next coordinates.
     */
    public void readDoubles(double[] target) {
        for (int i = 0; i < target.length; i++) {
            target[i] = readDouble();
        }
    }

    public String readString() {
        byte[] bytes = BinaryCodec.readBytes(data, position);
        position += 2 + bytes.length;
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
