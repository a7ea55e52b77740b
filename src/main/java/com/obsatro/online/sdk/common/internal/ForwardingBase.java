package com.obsatro.online.sdk.common.internal;

/**
 * Base of objects that forward their calls to a delegate; toString is the delegate's.
 */
public abstract class ForwardingBase {
    protected ForwardingBase() {
    }

    protected abstract Object getResult();

    @Override
    public String toString() {
        return getResult().toString();
    }
}
