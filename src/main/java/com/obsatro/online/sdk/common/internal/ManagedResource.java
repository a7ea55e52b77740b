package com.obsatro.online.sdk.common.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;

/**
 * Holds the CoroutineContext handed in at construction. getContext requires it to be non-null.
 */
public abstract class ManagedResource extends BaseContinuationImpl {
    private transient Continuation state;
    private final CoroutineContext context;

    public ManagedResource(Continuation continuation, CoroutineContext providers) {
        super(continuation);
        this.context = providers;
    }

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        CoroutineContext providers = this.context;
        Preconditions2.requireNonNull(providers);
        return providers;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    protected void releaseIntercepted() {
        Continuation continuation = this.state;
        // A state that is unset or refers to this handler is reset to the completed sentinel.
        if (continuation == null || continuation == this) {
            this.state = CompletedContinuation.INSTANCE;
            return;
        }
        getContext().get(DefaultProvider.INSTANCE);
        Preconditions2.requireNonNull(null);
        throw null;
    }
}
