/*
 * Forwards to AtomicReferenceFieldUpdater.compareAndSet, which sets target's field to update only
 * while it holds expect.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Compare-and-set on a field updater.
 */
final class AtomicUtil {
    private AtomicUtil() {
    }

    static boolean compareAndSet(AtomicReferenceFieldUpdater updater, Object target, Object expect, Object update) {
        return updater.compareAndSet(target, expect, update);
    }
}
