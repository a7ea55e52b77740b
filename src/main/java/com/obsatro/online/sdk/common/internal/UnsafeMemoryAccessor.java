/*
 * Reads and writes raw values at an offset within an object through sun.misc.Unsafe. Doubles and
 * floats travel as their long and int bit patterns. Boolean and byte access goes through
 * MemoryBridge, which chooses its fast or slow path from the fastPath flag on each call.
 */
package com.obsatro.online.sdk.common.internal;

import sun.misc.Unsafe;

/**
 * Accesses values in memory.
 */
final class UnsafeMemoryAccessor extends UnsafeAccessorBase {

    UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public double getDouble(Object target, long offset) {
        // Reinterprets the stored 64 bits, so any value written by putDouble comes back exactly,
        // except that every NaN comes back as the canonical NaN.
        return Double.longBitsToDouble(unsafe.getLong(target, offset));
    }

    @Override
    public float getFloat(Object target, long offset) {
        return Float.intBitsToFloat(unsafe.getInt(target, offset));
    }

    @Override
    public void putDouble(Object target, long offset, double value) {
        // Double.doubleToLongBits collapses all NaN values to one canonical bit pattern before
        // storing.
        unsafe.putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public void putFloat(Object target, long offset, float value) {
        unsafe.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public boolean getBoolean(Object target, long offset) {
        if (MemoryBridge.fastPath) {
            return MemoryBridge.getBooleanFast(target, offset);
        } else {
            return MemoryBridge.getBooleanSlow(target, offset);
        }
    }

    @Override
    public void putBoolean(Object target, long offset, boolean value) {
        if (MemoryBridge.fastPath) {
            // Booleans are stored as a single byte: 1 for true and 0 for false.
            MemoryBridge.putBooleanByteFast(target, offset, value ? (byte) 1 : (byte) 0);
        } else {
            MemoryBridge.putBooleanByteSlow(target, offset, value ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public void putByte(Object target, long offset, byte value) {
        if (MemoryBridge.fastPath) {
            MemoryBridge.putByteFast(target, offset, value);
        } else {
            MemoryBridge.putByteSlow(target, offset, value);
        }
    }
}
