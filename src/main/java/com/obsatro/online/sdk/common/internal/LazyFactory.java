/*
 * Wraps an initializer, rejected if null, in a SynchronizedLazy holder.
 */
package com.obsatro.online.sdk.common.internal;

abstract class LazyFactory {
    public static ValueHolder lazy(Initializer initializer) {
        Preconditions2.checkNotNull(initializer, "initializer");
        return new SynchronizedLazy(initializer, null);
    }

}
