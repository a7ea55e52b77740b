/*
 * Packs signed and unsigned integers of 8 to 64 bits into byte arrays, and unpacks them, with the
 * most significant byte first, at a caller-given index. Each write returns the number of bytes it
 * used, so callers can advance their index by it. Writes of narrow widths first check the range
 * through MathUtils and throw IllegalArgumentException otherwise. Byte arrays are stored as a
 * uint16 length followed by their contents. No method checks bounds itself, so a short buffer
 * fails with ArrayIndexOutOfBoundsException.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

/**
 * Reads and writes fixed-width integers in network byte order (big-endian).
 */
public abstract class BinaryCodec {

    public static double COORDINATE_SCALE = 1e6;

    public static short readInt16(byte[] buffer, int index) {
        // The cast to short sign-extends, so bytes FF FE give -2.
        return (short) (((buffer[index] & 0xff) << 8) | (buffer[index + 1] & 0xff));
    }

    public static int readInt24(byte[] buffer, int index) {
        int off = index;
        // The top byte is left unmasked so its sign spreads into the int: bytes FF FF FE give -2,
        // whereas readUint24 gives 16777214.
        return (buffer[off++] << 16) | ((buffer[off++] & 0xff) << 8) | (buffer[off] & 0xff);
    }

    public static int readInt32(byte[] buffer, int index) {
        return ((buffer[index] & 0xff) << 24) | ((buffer[index + 1] & 0xff) << 16) | ((buffer[index + 2] & 0xff) << 8) | (buffer[index + 3] & 0xff);
    }

    public static long readInt64(byte[] buffer, int index) {
        return ((buffer[index] & 0xffL) << 56)
                | ((buffer[index + 1] & 0xffL) << 48)
                | ((buffer[index + 2] & 0xffL) << 40)
                | ((buffer[index + 3] & 0xffL) << 32)
                | ((buffer[index + 4] & 0xffL) << 24)
                | ((buffer[index + 5] & 0xffL) << 16)
                | ((buffer[index + 6] & 0xffL) << 8)
                | ((buffer[index + 7] & 0xffL));
    }

    /**
     * Reads the two-byte length at index, then copies that many bytes after it; for index 0 and
     * bytes 00 02 0A 0B it returns {0A, 0B}.
     */
    public static byte[] readBytes(byte[] buffer, int index) {
        return Arrays.copyOfRange(buffer, 2 + index, readUint16(buffer, index) + 2 + index);
    }

    public static int readUint16(byte[] buffer, int index) {
        return ((buffer[index] & 0xff) << 8) | (buffer[index + 1] & 0xff);
    }

    public static int readUint24(byte[] buffer, int index) {
        int off = index;
        return ((buffer[off++] & 0xff) << 16) | ((buffer[off++] & 0xff) << 8) | (buffer[off] & 0xff);
    }

    /**
     * Returns a long so that values of 2^31 and above stay positive: bytes FF FF FF FF give
     * 4294967295.
     */
    public static long readUint32(byte[] buffer, int index) {
        long off = index;
        return ((buffer[(int) off] & 0xffL) << 24)
                | ((buffer[(int) off + 1] & 0xffL) << 16)
                | ((buffer[(int) off + 2] & 0xffL) << 8)
                | ((buffer[(int) off + 3] & 0xffL));
    }

    public static int readUint8(byte[] buffer, int index) {
        return buffer[index] & 0xff;
    }

    /**
     * Returns 2 after writing; a value rejected by MathUtils.fitsInt16 reaches throwEncodeError,
     * which throws with a message holding the whole buffer.
     */
    public static int writeInt16(byte[] buffer, int index, int value) {
        long value2 = value;
        if (MathUtils.fitsInt16(value2)) {
            buffer[index] = (byte) (value >> 8);
            buffer[index + 1] = (byte) value;
            return 2;
        }
        throwEncodeError(buffer, index, value2, "int16");
        throw new IllegalArgumentException();
    }

    public static int writeInt24(byte[] buffer, int index, int value) {
        long value2 = value;
        if (MathUtils.fitsInt24(value2)) {
            buffer[index] = (byte) (value >> 16);
            buffer[index + 1] = (byte) ((value >> 8) & 0xff);
            buffer[index + 2] = (byte) (value & 0xff);
            return 3;
        }
        throwEncodeError(buffer, index, value2, "int24");
        throw new IllegalArgumentException();
    }

    /**
     * Has no range check because every int fits in four bytes.
     */
    public static int writeInt32(byte[] buffer, int index, int value) {
        buffer[index] = (byte) (value >> 24);
        buffer[index + 1] = (byte) (value >> 16);
        buffer[index + 2] = (byte) (value >> 8);
        buffer[index + 3] = (byte) value;
        return 4;
    }

    public static int writeInt64(byte[] buffer, int index, long value) {
        buffer[index] = (byte) (value >> 56);
        buffer[index + 1] = (byte) (value >> 48);
        buffer[index + 2] = (byte) (value >> 40);
        buffer[index + 3] = (byte) (value >> 32);
        buffer[index + 4] = (byte) (value >> 24);
        buffer[index + 5] = (byte) (value >> 16);
        buffer[index + 6] = (byte) (value >> 8);
        buffer[index + 7] = (byte) value;
        return 8;
    }

    /**
     * A null array is written as a zero length, which readBytes reads back as an empty array. A
     * length over the uint16 range makes writeUint16 throw before any content is copied.
     */
    public static int writeBytes(byte[] buffer, int index, byte[] bytes) {
        if (bytes != null) {
            writeUint16(buffer, index, bytes.length);
            System.arraycopy(bytes, 0, buffer, index + 2, bytes.length);
            return bytes.length + 2;
        }
        writeUint16(buffer, index, 0);
        return 2;
    }

    public static int writeUint16(byte[] buffer, int index, int value) {
        long value2 = value;
        if (MathUtils.fitsUint16(value2)) {
            buffer[index] = (byte) (value >> 8);
            buffer[index + 1] = (byte) value;
            return 2;
        }
        throwEncodeError(buffer, index, value2, "uint16");
        throw new IllegalArgumentException();
    }

    public static int writeUint24(byte[] buffer, int index, int value) {
        long value2 = value;
        if (MathUtils.fitsUint24(value2)) {
            buffer[index] = (byte) (value >> 16);
            buffer[index + 1] = (byte) (value >> 8);
            buffer[index + 2] = (byte) value;
            return 3;
        }
        throwEncodeError(buffer, index, value2, "uint24");
        throw new IllegalArgumentException();
    }

    /**
     * Takes a long so that unsigned values up to 4294967295 can be passed.
     */
    public static int writeUint32(byte[] buffer, int index, long value) {
        if (MathUtils.fitsUint32(value)) {
            buffer[index] = (byte) (value >> 24);
            buffer[index + 1] = (byte) (value >> 16);
            buffer[index + 2] = (byte) (value >> 8);
            buffer[index + 3] = (byte) value;
            return 4;
        }
        throwEncodeError(buffer, index, value, "uint32");
        throw new IllegalArgumentException();
    }

    public static int writeUint8(byte[] buffer, int index, int value) {
        long value2 = value;
        if (MathUtils.fitsUint8(value2)) {
            buffer[index] = (byte) value;
            return 1;
        }
        throwEncodeError(buffer, index, value2, "uint8");
        throw new IllegalArgumentException();
    }

    /**
     * Logs the message through Log2.errorAt before throwing, so every rejected write is logged and
     * then fails.
     */
    private static void throwEncodeError(byte[] buffer, int index, long value, String type) {
        String message = "cannot encode " + type + ": " + value + " at index " + index + " in array " + bytesToString(buffer);
        Log2.errorAt(message, 3);
        throw new IllegalArgumentException(message);
    }

    /**
     * Lists each byte as a signed decimal followed by a comma, so {1, -1} becomes "[1,-1,]".
     */
    private static String bytesToString(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (byte b : buffer) {
            sb.append(b);
            sb.append(',');
        }
        sb.append(']');
        return sb.toString();
    }
}
