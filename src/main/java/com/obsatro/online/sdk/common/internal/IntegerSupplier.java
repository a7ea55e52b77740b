/*
 * Keeps a singleton in a nested holder class, so it is built on the first getInstance call; get()
 * boxes a fresh IntegerSource.value() on every call and caches nothing.
 */
package com.obsatro.online.sdk.common.internal;

public final class IntegerSupplier implements Provider2 {

    public static IntegerSupplier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static int defaultValue() {
        return IntegerSource.value();
    }

    @Override
    public Integer get() {
        return defaultValue();
    }

    private abstract static class InstanceHolder {
        private static final IntegerSupplier INSTANCE = new IntegerSupplier();
    }
}
