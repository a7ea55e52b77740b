/*
 * Adapts an IterableSource to coroutine-style collection. collect takes the source's iterator and
 * hands it to the subclass's collectIterator, then returns either the suspension marker or
 * UnitMarker.INSTANCE in place of any other result.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Iterator;

public abstract class IterableCollector {

    public final Object collect(IterableSource flow, Continuation continuation) {
        Object result = this.collectIterator(flow.iterator(), continuation);
        // the suspend marker is passed through unchanged
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : UnitMarker.INSTANCE;
    }

    public abstract Object collectIterator(Iterator iterator, Continuation continuation);

    /**
     * collect never calls emit; only subclasses can call it.
     */
    public abstract Object emit(Object value, Continuation continuation);
}
