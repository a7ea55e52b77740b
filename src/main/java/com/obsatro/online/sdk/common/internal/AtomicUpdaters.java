package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Does its atomic operations through the field updaters it is given. Each updater must target the
 * matching field of Task2 or Waiter, or the calls fail at run time.
 */
final class AtomicUpdaters extends AtomicHelper {
	final AtomicReferenceFieldUpdater threadUpdater;
	final AtomicReferenceFieldUpdater nextUpdater;
	final AtomicReferenceFieldUpdater waitersUpdater;
	final AtomicReferenceFieldUpdater listenersUpdater;
	final AtomicReferenceFieldUpdater valueUpdater;

	AtomicUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
		super(null);
		this.threadUpdater = threadUpdater;
		this.nextUpdater = nextUpdater;
		this.waitersUpdater = waitersUpdater;
		this.listenersUpdater = listenersUpdater;
		this.valueUpdater = valueUpdater;
	}

	@Override
	final boolean casWaiters(Task2 future, Waiter expect, Waiter update) {
		return AtomicUtil.compareAndSet(waitersUpdater, future, expect, update);
	}

	@Override
	final boolean casListeners(Task2 future, Listener2 expect, Listener2 update) {
		return AtomicUtil.compareAndSet(listenersUpdater, future, expect, update);
	}

	@Override
	final boolean casValue(Task2 future, Object expect, Object update) {
		return AtomicUtil.compareAndSet(valueUpdater, future, expect, update);
	}

	@Override
	final void putThread(Waiter waiter, Thread newValue) {
		// lazySet keeps this write after earlier writes but may delay when other threads see it.
		// It costs less than a volatile set.
		threadUpdater.lazySet(waiter, newValue);
	}

	@Override
	final void putNext(Waiter waiter, Waiter newValue) {
		nextUpdater.lazySet(waiter, newValue);
	}
}
