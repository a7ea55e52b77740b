/*
 * Declares primitive field access, each call addressed by a target object and a raw offset, for
 * subclasses to implement through the Unsafe passed to the constructor; no method has a body here.
 */
package com.obsatro.online.sdk.common.internal;

import sun.misc.Unsafe;

/**
 * Reads and writes primitive fields of objects at raw offsets through Unsafe.
 */
abstract class UnsafeAccessorBase {
    /**
     * Kept for subclasses, which route every get and put through it.
     */
    protected final Unsafe unsafe;

    UnsafeAccessorBase(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public abstract double getDouble(Object target, long offset);

    public abstract float getFloat(Object target, long offset);

    public abstract void putDouble(Object target, long offset, double value);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract boolean getBoolean(Object target, long offset);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract void putByte(Object target, long offset, byte value);
}
