package com.obsatro.online.sdk.common.internal;

/**
 * The constructor takes an argument but ignores it. Because the class is package-private,
 * subclasses must live in this package.
 */
abstract class SyncAccessor {
   SyncAccessor(Object ignored) {
   }

   abstract ListenerNode exchangeNode(AbstractFutureBase target, ListenerNode node);

   abstract void putNext(WaiterNode waiter, WaiterNode next);

   abstract WaiterNode exchangeChild(AbstractFutureBase target, WaiterNode waiter);

   abstract void putThread(WaiterNode waiter, Thread thread);

   abstract boolean casListeners(AbstractFutureBase target, ListenerNode expect, ListenerNode update);

   abstract boolean casValue(AbstractFutureBase target, Object expect, Object update);

   abstract boolean casWaiters(AbstractFutureBase target, WaiterNode expect, WaiterNode update);
}
