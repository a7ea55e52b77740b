/*
 * Computes a value at most once from an Initializer, using double-checked locking on the given
 * lock or on itself. A marker object, not null, means "not computed", so null can be a valid
 * result. After the first computation the initializer is dropped.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.Serializable;

final class SynchronizedLazy implements ValueHolder, Serializable {
    private volatile Object _value;
    private final Object lock;
    private Initializer initializer;

    public SynchronizedLazy(Initializer init, Object lock) {
        Preconditions2.checkNotNull(init, "initializer");
        this.initializer = init;
        this._value = UninitializedMarker.INSTANCE;
        // A null lock means synchronizing on this object.
        this.lock = lock == null ? this : lock;
    }

    public boolean isInitialized() {
        return _value != UninitializedMarker.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object _v1 = _value;
        // Fast path: once set, the volatile read returns the value without locking.
        if (_v1 != UninitializedMarker.INSTANCE) {
            return _v1;
        } else {
            synchronized (lock) {
                Object _v2 = _value;
                if (_v2 == UninitializedMarker.INSTANCE) {
                    Initializer initializer1 = this.initializer;
                    Preconditions2.checkNotNull(initializer1);
                    _v2 = initializer1.create();
                    _value = _v2;
                    // The value is no longer the marker, so the initializer is never needed again;
                    // clearing it lets it be collected.
                    this.initializer = null;
                }
                return _v2;
            }
        }
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

}
