/*
 * Combiner for reductions: it casts both operands to PairAccumulator, merges the right one's first
 * and second into the left in place, and returns the left.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.function.BinaryOperator;

public final class GeometryMerger implements BinaryOperator {
    @Override
    public final Object apply(Object left, Object right) {
        Accumulator target = (PairAccumulator) left;
        Accumulator other = (PairAccumulator) right;
        target.merge(other.first, other.second);
        return target;
    }
}
