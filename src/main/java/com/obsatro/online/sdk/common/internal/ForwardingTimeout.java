/*
 * Timeout that forwards each overridden method to a replaceable delegate Timeout, so a subclass
 * can change single methods and keep the delegate's behaviour for the rest. The delegate can be
 * swapped at any time with setDelegate.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {
    /**
     * Not final so that setDelegate can replace it; it is never null, because both the constructor
     * and setDelegate reject null with IllegalArgumentException.
     */
    private Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override // com.obsatro.online.sdk.common.internal.Timeout
    public Timeout a() {
        return this.delegate.a();
    }

    @Override // com.obsatro.online.sdk.common.internal.Timeout
    public Timeout b() {
        return this.delegate.b();
    }

    @Override // com.obsatro.online.sdk.common.internal.Timeout
    public long c() {
        return this.delegate.c();
    }

    @Override // com.obsatro.online.sdk.common.internal.Timeout
    public Timeout deadlineNanoTime(long j) {
        // Returns the delegate's result, not this wrapper, so a chained call goes to that result.
        return this.delegate.deadlineNanoTime(j);
    }

    @Override // com.obsatro.online.sdk.common.internal.Timeout
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override // com.obsatro.online.sdk.common.internal.Timeout
    public void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override // com.obsatro.online.sdk.common.internal.Timeout
    public Timeout timeout(long j, TimeUnit timeUnit) {
        return this.delegate.timeout(j, timeUnit);
    }

    public final Timeout delegate() {
        return this.delegate;
    }

    /**
     * Returns this for chaining; every later call goes to the new delegate.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
        return this;
    }
}
