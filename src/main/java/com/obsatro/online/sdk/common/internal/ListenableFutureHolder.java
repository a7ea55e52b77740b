/*
 * Holds one delegate fixed at construction and returns that same object from delegate,
 * delegateFuture and getResult.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Future;

/**
 * Forwards to a fixed delegate future.
 */
public abstract class ListenableFutureHolder extends ForwardingListeningExecutor {

    private final Collection2 delegate;

    protected ListenableFutureHolder(Collection2 delegate) {
        this.delegate = delegate;
    }

    @Override
    protected final Collection2 delegate() {
        return this.delegate;
    }

    protected final Future delegateFuture() {
        // Returned as a Future, so this compiles only while Collection2 is a Future subtype.
        return this.delegate;
    }

    @Override
    protected final Object getResult() {
        return this.delegate;
    }
}
