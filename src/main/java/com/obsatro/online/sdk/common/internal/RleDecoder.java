/*
 * Expands run-length encoded bytes whose header lists the byte values that start runs.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class RleDecoder {
    public static byte[] decode(byte[] input) {
        return decodeRange(input, 0, input.length);
    }

    public static String decodeToString(byte[] input) {
        // Uses the platform default charset.
        return new String(decode(input));
    }

    // Header: a count byte followed by that many marker values. In the body a marker value
    // is followed by an unsigned repeat count; any other byte is copied as is.
    public static byte[] decodeRange(byte[] input, int inputPosition, int end) {
        // Needs at least the count byte and one more byte.
        if (end - inputPosition < 2) {
            throw new IllegalArgumentException("input too small");
        }
        int inputPosition2 = inputPosition + 1;
        int initCount = input[inputPosition] & 255;
        byte[] values = new byte[initCount];
        int i = 0;
        int inputPosition3 = inputPosition2;
        while (i < initCount) {
            values[i] = input[inputPosition3];
            i++;
            inputPosition3++;
        }
        BitArray2 valueMask = new BitArray2(256);
        for (int i2 = 0; i2 < initCount; i2++) {
            // Masking with 255 maps signed bytes to 0..255, so byte -1 sets index 255.
            valueMask.setBit(values[i2] & 255);
        }
        ByteAccumulator output = new ByteAccumulator();
        while (inputPosition3 < end) {
            int inputPosition4 = inputPosition3 + 1;
            byte nextValue = input[inputPosition3];
            if (!valueMask.get(nextValue & 255)) {
                output.write(nextValue);
                inputPosition3 = inputPosition4;
            } else {
                // Skips the marker and its count byte. For example, header 1, 0x07 and body 0x41
                // 0x07 0x03 0x42 decode to 0x41 0x07 0x07 0x07 0x42, and a count of 0 writes
                // nothing.
                inputPosition3 = inputPosition4 + 1;
                for (int i3 = 0; i3 < (input[inputPosition4] & 255); i3++) {
                    output.write(nextValue);
                }
            }
        }
        return output.toByteArray();
    }
}
