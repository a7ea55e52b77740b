package com.obsatro.online.sdk.common.internal;

/**
 * Holds the Providers handed in at construction. getContext requires them to be non-null.
 */
public abstract class ManagedResource extends BaseHandler2 {
    private transient Continuation state;
    private final Providers context;

    public ManagedResource(Continuation continuation, Providers providers) {
        super(continuation);
        this.context = providers;
    }

    @Override // com.obsatro.online.sdk.common.internal.BaseHandler2
    public Providers getContext() {
        Providers providers = this.context;
        Preconditions2.requireNonNull(providers);
        return providers;
    }

    @Override // com.obsatro.online.sdk.common.internal.BaseHandler2
    protected void release() {
        Continuation continuation = this.state;
        // A state that is unset or refers to this handler is reset to the UNSET sentinel.
        if (continuation == null || continuation == this) {
            this.state = Sentinels.UNSET;
            return;
        }
        getContext().register(DefaultProvider.INSTANCE);
        Preconditions2.requireNonNull(null);
        throw null;
    }
}
