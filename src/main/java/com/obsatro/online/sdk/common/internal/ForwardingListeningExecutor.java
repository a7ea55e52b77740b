/*
 * Abstract base that forwards addListener to the Collection2 from delegate, calling delegate anew
 * on each call.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;

public abstract class ForwardingListeningExecutor extends DelegatingFuture
        implements Collection2 {

    protected ForwardingListeningExecutor() {
    }

    protected abstract Collection2 delegate();

    @Override
    public final void addListener(Runnable aListener, Executor aExecutor) {
        delegate().addListener(aListener, aExecutor);
    }

}
