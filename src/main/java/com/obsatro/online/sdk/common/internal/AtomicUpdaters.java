/*
 * Implements the SyncAccessor operations a future uses to swap its waiter list, its listener list
 * and its result value, and to fill in waiter nodes. Each operation delegates to one of five
 * reflective field updaters supplied at construction. Compare-and-set calls go through AtomicUtil,
 * exchanges use getAndSet, and node writes use lazySet.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Does its atomic operations through the field updaters it is given. Each updater must target the
 * matching field of AbstractFutureBase or WaiterNode, or the calls fail at run time.
 */
final class AtomicUpdaters extends SyncAccessor {
	final AtomicReferenceFieldUpdater threadUpdater;
	final AtomicReferenceFieldUpdater nextUpdater;
	final AtomicReferenceFieldUpdater waitersUpdater;
	final AtomicReferenceFieldUpdater listenersUpdater;
	final AtomicReferenceFieldUpdater valueUpdater;

	AtomicUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
		// The base constructor receives null; every operation below uses only the five updater
		// fields.
		super(null);
		this.threadUpdater = threadUpdater;
		this.nextUpdater = nextUpdater;
		this.waitersUpdater = waitersUpdater;
		this.listenersUpdater = listenersUpdater;
		this.valueUpdater = valueUpdater;
	}

	@Override
	final boolean casWaiters(AbstractFutureBase future, WaiterNode expect, WaiterNode update) {
		return AtomicUtil.compareAndSet(waitersUpdater, future, expect, update);
	}

	@Override
	final boolean casListeners(AbstractFutureBase future, ListenerNode expect, ListenerNode update) {
		return AtomicUtil.compareAndSet(listenersUpdater, future, expect, update);
	}

	@Override
	final boolean casValue(AbstractFutureBase future, Object expect, Object update) {
		return AtomicUtil.compareAndSet(valueUpdater, future, expect, update);
	}

	@Override
	final void putThread(WaiterNode waiter, Thread newValue) {
		// lazySet is an ordered store that other threads may see later than a volatile write. It
		// becomes visible no later than the next volatile write or CAS by the same thread.
		threadUpdater.lazySet(waiter, newValue);
	}

	@Override
	final void putNext(WaiterNode waiter, WaiterNode newValue) {
		nextUpdater.lazySet(waiter, newValue);
	}

	@Override
	final ListenerNode exchangeNode(AbstractFutureBase future, ListenerNode update) {
		// Installs update and returns the previous head in one atomic step; the cast expects the
		// field to hold a ListenerNode or null.
		return (ListenerNode) listenersUpdater.getAndSet(future, update);
	}

	@Override
	final WaiterNode exchangeChild(AbstractFutureBase future, WaiterNode update) {
		// The same atomic swap on the waiters field, returning the list it replaced.
		return (WaiterNode) waitersUpdater.getAndSet(future, update);
	}
}
