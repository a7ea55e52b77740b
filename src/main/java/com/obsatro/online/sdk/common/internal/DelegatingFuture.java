/*
 * Abstract Future whose get, isCancelled and isDone are final and pass straight to the future
 * returned by delegate().
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that forwards its calls to {@link #delegate()}.
 * */
public abstract class DelegatingFuture extends ForwardingBase implements Future {
	protected DelegatingFuture() {
	}
	@Override
    public final Object get() throws InterruptedException, ExecutionException {
		// delegate() is called anew by every method, so a subclass may hand back a different
		// future between calls.
		return delegate().get();
    }
	@Override
	public final boolean isCancelled() {
		return delegate().isCancelled();
	}
	@Override
	public final boolean isDone() {
		return delegate().isDone();
	}
	@Override
	public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		// Timeout, interruption and execution exceptions come from the delegate unchanged.
		return delegate().get(timeout, unit);
	}
	protected abstract Future delegate();
}
