/*
 * The lowest possible range bound, as a single shared instance: it compares below every other
 * bound and equal only to itself.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * The -infinity range bound: below every other bound.
 */
final class BelowAllCut extends RangeBound {
    private static final BelowAllCut INSTANCE = new BelowAllCut();

    private BelowAllCut() {
        super("");
    }

    static BelowAllCut instance() {
        return INSTANCE;
    }

    @Override
    int compare(RangeBound that) {
        // Returns 0 only against this same instance and -1 against any other bound.
        return that == this ? 0 : -1;
    }

    @Override
    public int hashCode() {
        // Hashes by identity, which suits the one shared instance.
        return System.identityHashCode(this);
    }

    @Override
    void appendLowerBound(StringBuilder sb) {
        // Written as an open lower end, e.g. "(-∞".
        sb.append("(-\u221e");
    }

    @Override
    void appendUpperBound(StringBuilder sb) {
        // -infinity can never be an upper bound.
        throw new AssertionError();
    }

    @Override
    public String toString() {
        return "-\u221e";
    }
}
