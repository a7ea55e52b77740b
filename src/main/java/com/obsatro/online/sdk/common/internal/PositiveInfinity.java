/*
 * Singleton range bound that compares equal only to itself and greater than any other bound, since
 * compare returns 0 for this instance and 1 otherwise. It works only as an upper bound, written as
 * "+∞)"; asking for a lower bound throws AssertionError.
 */
package com.obsatro.online.sdk.common.internal;

final class PositiveInfinity extends RangeBound {

    private static final PositiveInfinity instance = new PositiveInfinity();

    private PositiveInfinity() {
        super("");
    }

    @Override
    public final int compare(RangeBound aThat) {
        return aThat == this ? 0 : 1;
    }

    static PositiveInfinity getInstance() {
        return instance;
    }

    @Override
    public final int compareTo(Object aOther) {
        return compare((RangeBound) aOther);
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    final void appendLowerBound(StringBuilder aBuilder) {
        throw new AssertionError();
    }

    @Override
    final void appendUpperBound(StringBuilder aBuilder) {
        aBuilder.append("+\u221e)");
    }

    @Override
    public final String toString() {
        return "+\u221e";
    }
}
