/*
 * Checks that each BinaryCodec writer and its matching reader round-trip a value at a given byte
 * offset, including the extremes of each width. The signed checks reuse one buffer at overlapping
 * offsets, but each value is read right after it is written, so the overlap cannot interfere. The
 * unsigned checks write all four widths side by side and only then read them back, so each write
 * must stay within its own bytes.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinaryRecordTest {

    @Test
    public void signedValuesRoundTrip() {
        byte[] buffer = new byte[32];
        for (int value : new int[] {0, 1, -1, 32767, -32768}) {
            BinaryCodec.writeInt16(buffer, 0, value);
            assertEquals(value, BinaryCodec.readInt16(buffer, 0));
        }
        // 8388607 and -8388608 are 2^23 − 1 and −2^23, the ends of the 24-bit two's complement
        // range. Reading -1 back therefore requires bit 23 to be sign-extended.
        for (int value : new int[] {0, -1, 8388607, -8388608}) {
            BinaryCodec.writeInt24(buffer, 3, value);
            assertEquals(value, BinaryCodec.readInt24(buffer, 3));
        }
        for (int value : new int[] {0, -1, Integer.MAX_VALUE, Integer.MIN_VALUE}) {
            BinaryCodec.writeInt32(buffer, 5, value);
            assertEquals(value, BinaryCodec.readInt32(buffer, 5));
        }
        for (long value : new long[] {0L, -1L, Long.MAX_VALUE, Long.MIN_VALUE, 1234567890123L}) {
            BinaryCodec.writeInt64(buffer, 9, value);
            assertEquals(value, BinaryCodec.readInt64(buffer, 9));
        }
    }

    @Test
    public void unsignedValuesRoundTrip() {
        byte[] buffer = new byte[16];
        BinaryCodec.writeUint8(buffer, 0, 255);
        BinaryCodec.writeUint16(buffer, 1, 65535);
        BinaryCodec.writeUint24(buffer, 3, 16777215);
        // 4294967295 is 2^32 − 1, which is beyond the int range, so the unsigned 32-bit value
        // travels as a long.
        BinaryCodec.writeUint32(buffer, 6, 4294967295L);
        assertEquals(255, BinaryCodec.readUint8(buffer, 0));
        assertEquals(65535, BinaryCodec.readUint16(buffer, 1));
        assertEquals(16777215, BinaryCodec.readUint24(buffer, 3));
        assertEquals(4294967295L, BinaryCodec.readUint32(buffer, 6));
    }
}
