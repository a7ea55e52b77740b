/*
 * Bundles four containers: two IndexedArrayMap queues, a SparseArray and a LongSparseArray, each
 * created empty here. The fields are final, so a holder keeps the same containers for its whole
 * life while their contents can change.
 */
package com.obsatro.online.sdk.common.internal;

import android.util.SparseArray;

// Cache holder class that bundles related data structures
class CacheHolder {
    final IndexedArrayMap primaryQueue;
    final SparseArray valueCache;
    final androidx.collection.LongSparseArray sessionState;

    CacheHolder() {
        this.primaryQueue = new IndexedArrayMap();
        this.valueCache = new SparseArray();
        this.sessionState = new androidx.collection.LongSparseArray();
        this.secondaryQueue = new IndexedArrayMap();
    }

    final IndexedArrayMap secondaryQueue;

}
