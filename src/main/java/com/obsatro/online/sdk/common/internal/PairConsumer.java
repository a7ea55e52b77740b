/*
 * Callback that accepts two untyped arguments and returns nothing.
 */
package com.obsatro.online.sdk.common.internal;

public interface PairConsumer {

    void accept(Object t, Object u);
}
