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

    /**
     * Starts reading the whole stream, from its first byte.
     */
    public void setInput(java.io.InputStream input) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = input.read(chunk)) > 0) {
            bytes.write(chunk, 0, read);
        }
        setData(bytes.toByteArray());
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

    /**
     * A string as VarintWriter.writeString writes it: a varint count, then that many varint
     * deltas, each char being the previous char plus its delta (the first taken from 0).
     */
    public String readString() {
        int length = readVarint();
        StringBuilder text = new StringBuilder(length);
        char last = 0;
        for (int i = 0; i < length; i++) {
            last = (char) (last + readVarint());
            text.append(last);
        }
        return text.toString();
    }

    public GeoPoint readCoordinate() {
        double latitude = readDouble();
        return new GeoPoint(latitude, readDouble());
    }

    /**
     * A point count, then that many coordinates.
     */
    public Polyline3 readPolyline() {
        int count = readInt();
        Polyline3 polyline = new Polyline3(count);
        for (int i = 0; i < count; i++) {
            polyline.addPoint(readCoordinate());
        }
        return polyline;
    }

    public byte readArcCount() {
        return data[position++];
    }

    /**
     * The arc id at the current entry; advance() then moves to the next entry.
     */
    public int readArc() {
        return BinaryCodec.readInt32(data, position);
    }

    public void advance() {
        position += 4;
    }

    /**
     * A string of the given number of UTF-8 bytes, without a length before it.
     */
    public String readString(int length) {
        String text = new String(data, position, length, StandardCharsets.UTF_8);
        position += length;
        return text;
    }

    /**
     * An int as VarintWriter.writeVarint writes it: 7-bit groups high to low, the last byte
     * marked by its high bit, zigzag-encoded.
     */
    public int readVarint() {
        long value = 0;
        int b;
        do {
            b = data[position++] & 0xFF;
            value = value << 7 | (b & 0x7F);
        } while ((b & 0x80) == 0);
        return (int) ((value & 1) == 0 ? value >> 1 : -(value >> 1));
    }
}
