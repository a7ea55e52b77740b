package com.obsatro.online.sdk.common.internal;

/**
 * Writes integers as zigzag-encoded groups of 7 bits. The groups are written from the most
 * significant to the least significant one, and the last written byte of a value has its
 * high bit set to mark the end of the value.
 * Strings are written as arrays of deltas between consecutive characters.
 */
public class VarintWriter {

    private final ByteAccumulator buffer;
    private final byte[] bytes;

    /**
     * An int zigzag-encodes to at most 33 bits, which is five 7-bit groups, so 10 bytes is enough.
     */
    private static int bufferSize = 10;

    public VarintWriter() {
        buffer = new ByteAccumulator();
        bytes = new byte[bufferSize];
    }

    /**
     * Writes an arbitrary (int) value.
     */
    public VarintWriter writeVarint(int aValue) {
        writeSignedVarint((long) aValue);
        return this;
    }

    /**
     * Writes the length of an array followed by its integers.
     */
    public VarintWriter writeIntArray(int[] aArray) {
        writeVarint(aArray.length);
        int[] values = aArray;
        int length = aArray.length;

        for (int index = 0; index < length; ++index) {
            int i = values[index];
            writeVarint(i);
        }

        return this;
    }

    /**
     * Writes a string (split into an array of integers); null is written as an empty string.
     */
    public VarintWriter writeString(String str) {
        if (str == null) {
            // A null string produces the same bytes as "": a zero length, which is the single byte
            // 0x80.
            writeString("");
        } else {
            writeIntArray(toDeltas(str));
        }
        return this;
    }

    /**
     * Returns the bytes written so far.
     */
    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public static int[] toDeltas(String str) {
        // The first delta is taken from 0, so it holds the first char itself. For example, "AB"
        // gives [65, 1]. Negative deltas are allowed and are zigzag-encoded.
        int[] deltas = new int[str.length()];
        char last = 0;
        int i = 0;

        char j;
        for (char[] chars = str.toCharArray(); i < chars.length; last = j) {
            j = chars[i];
            deltas[i] = j - last;
            ++i;
        }

        return deltas;
    }

    /**
     * Encode a value as a zigzag-encoded VarInt.
     */
    private void writeSignedVarint(long aValue) {
        // zigzag
        long value = aValue < 0L
                ? -aValue << 1 | 1
                : aValue << 1;
        int i = 0;

        do {
            int b = (int) (value & 127L);
            bytes[i] = (byte) b;
            // After the first group, |aValue| / 64 equals the zigzag value shifted right by 7. For
            // example, 100 zigzags to 200, the low group is 72 and the next group is 1.
            value = i == 0
                    ? Math.abs(aValue / 64L)
                    : value >> 7;
            ++i;
        } while (value != 0L);

        // the lowest group, written last, carries the end marker.
        bytes[0] = (byte) (bytes[0] + 128);

        // Groups go out high to low, so 100 is written as 0x01 then 0xC8, and -3 (zigzag 7) is
        // written as the single byte 0x87.
        while (--i >= 0) {
            buffer.write(bytes[i]);
        }
    }

    @Override
    public boolean equals(Object aObject) {
        if (this == aObject) {
            return true;
        } else if (!(aObject instanceof VarintWriter)) {
            return false;
        }

        VarintWriter varintWriter = (VarintWriter) aObject;
        // Two writers are equal when their written bytes are equal.
        return buffer.equals(varintWriter.buffer);
    }

    @Override
    public int hashCode() {
        return buffer.hashCode();
    }
}
