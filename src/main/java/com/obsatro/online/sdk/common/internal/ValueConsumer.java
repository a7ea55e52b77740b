/*
 * Callback interface with one method that takes a single untyped value.
 */
package com.obsatro.online.sdk.common.internal;

public interface ValueConsumer {
    void accept(Object obj);
}
