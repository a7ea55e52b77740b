/*
 * Byte and boolean access goes through Unsafe on the aligned 32-bit word around the offset,
 * shifting the wanted byte into or out of place. fastPath tells callers which variant matches
 * native byte order: Fast methods place a word's first byte in its low bits, Slow methods in its
 * high bits.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Field;
import java.nio.ByteOrder;
import sun.misc.Unsafe;

/**
 * Single-byte access at any offset, done by reading and writing the aligned 32-bit word that
 * holds the byte. The fast path is for little-endian memory, the slow one for big-endian.
 */
abstract class MemoryBridge {
    static final boolean fastPath = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    private static final Unsafe UNSAFE = loadUnsafe();

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static byte getByte(Object target, long offset, int shift) {
        // Masking with ~3 rounds the offset down to a multiple of four; the unsigned shift brings
        // the wanted byte to the low eight bits, and the cast drops the rest.
        return (byte) (UNSAFE.getInt(target, offset & ~3L) >>> shift);
    }

    private static void putByte(Object target, long offset, int shift, byte value) {
        int word = UNSAFE.getInt(target, offset & ~3L);
        // The mask clears only this byte's eight bits, and value & 0xFF keeps a negative byte's
        // sign bits out of the other three bytes.
        UNSAFE.putInt(target, offset & ~3L, (word & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }

    private static int littleEndianShift(long offset) {
        // Example: offset 6 gives 6 & 3 = 2, so the shift is 16.
        return ((int) offset & 3) << 3;
    }

    private static int bigEndianShift(long offset) {
        // Gives (3 minus the byte's place) times 8: offset 6 gives shift 8.
        return (~(int) offset & 3) << 3;
    }

    static boolean getBooleanFast(Object target, long offset) {
        return getByte(target, offset, littleEndianShift(offset)) != 0;
    }

    static boolean getBooleanSlow(Object target, long offset) {
        return getByte(target, offset, bigEndianShift(offset)) != 0;
    }

    static void putBooleanByteFast(Object target, long offset, byte value) {
        putByte(target, offset, littleEndianShift(offset), value);
    }

    static void putBooleanByteSlow(Object target, long offset, byte value) {
        putByte(target, offset, bigEndianShift(offset), value);
    }

    static void putByteFast(Object target, long offset, byte value) {
        putByte(target, offset, littleEndianShift(offset), value);
    }

    static void putByteSlow(Object target, long offset, byte value) {
        putByte(target, offset, bigEndianShift(offset), value);
    }
}
