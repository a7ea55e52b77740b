/*
 * Generic interface returning a value of type T on each get call.
 */
package com.obsatro.online.sdk.common.internal;

public interface ValueProvider<T> {
    T get();
}
