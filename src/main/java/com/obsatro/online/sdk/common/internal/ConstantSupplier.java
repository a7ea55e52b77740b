/*
 * Provider2 whose get returns one fixed object. The public of factory rejects null through
 * NullChecks2, while the private EMPTY instance holds null.
 */
package com.obsatro.online.sdk.common.internal;

public final class ConstantSupplier implements Provider2 {
    private static final Provider2 EMPTY = new ConstantSupplier((Object)null);
    private final Object value;

    private ConstantSupplier(Object value) {
        this.value = value;
    }

    public static Provider2 of(Object instance) {
        return new ConstantSupplier(NullChecks2.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return this.value;
    }
}
