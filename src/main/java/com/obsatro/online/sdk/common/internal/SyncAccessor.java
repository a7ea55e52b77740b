package com.obsatro.online.sdk.common.internal;

/**
 * The constructor needs a SyncAccessorKey but ignores it. Because the class is package-private,
 * subclasses must live in this package.
 */
abstract class SyncAccessor {
   SyncAccessor(SyncAccessorKey ignored) {
   }

   abstract LinkedNode exchangeNode(SyncTarget target, LinkedNode node);

   abstract void matches(WaiterNode waiter, WaiterNode next);

   abstract WaiterNode exchangeChild(SyncTarget target, WaiterNode waiter);

   abstract void wakeWaiter(WaiterNode waiter, Thread thread);

   abstract boolean compareAndSetPair(SyncTarget target, LinkedNode expect, LinkedNode update);

   abstract boolean compareAndSetEntry(SyncTarget target, Object expect, Object update);

   abstract boolean compareAndSetLink(SyncTarget target, WaiterNode expect, WaiterNode update);
}
