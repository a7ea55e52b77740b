/*
 * Singleton ordering for CutRange objects that compares lower bounds first and uses upper bounds
 * only to break ties. Any other argument type fails the cast with ClassCastException.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.Serializable;

final class PairComparator extends AbstractOrdering implements Serializable {
    static final AbstractOrdering INSTANCE = new PairComparator();

    private PairComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CutRange cutRange = (CutRange) obj;
        CutRange cutRange2 = (CutRange) obj2;
        return CompareChain.start().compare(cutRange.lowerBound, cutRange2.lowerBound).compare(cutRange.upperBound, cutRange2.upperBound).result();
    }
}
