/*
 * Immutable range between two RangeBound cuts, with one shared unbounded instance returned by
 * all(). The constructor rejects a lower bound above the upper one, a lower bound of
 * PositiveInfinity and an upper bound of BelowAllCut, so no instance is inverted. intersection and
 * span compare the two ranges bound by bound. Each returns one of its inputs unchanged when that
 * input already is the answer, and otherwise builds a new range from the chosen bounds.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.Serializable;

public final class CutRange extends RangeBase implements Serializable {
    private static final CutRange ALL_RANGE = new CutRange(BelowAllCut.instance(), PositiveInfinity.getInstance());
    final RangeBound lowerBound;
    final RangeBound upperBound;

    private CutRange(RangeBound lowerBound, RangeBound upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        // The message uses the static overload, so it prints the bounds that were rejected.
        if (lowerBound.compare(upperBound) > 0 || lowerBound == PositiveInfinity.getInstance() || upperBound == BelowAllCut.instance()) {
            throw new IllegalArgumentException("Invalid range: " + toString(lowerBound, upperBound));
        }
    }

    public static CutRange all() {
        return ALL_RANGE;
    }

    private static String toString(RangeBound lowerBound, RangeBound upperBound) {
        StringBuilder sb = new StringBuilder(16);
        lowerBound.appendLowerBound(sb);
        sb.append("..");
        upperBound.appendUpperBound(sb);
        return sb.toString();
    }

    /**
     * Example: [1..5] with [3..8] gives lowerCmp < 0 and upperCmp < 0, so neither contains the
     * other; the lower bound 3 and the upper bound 5 give [3..5].
     */
    public final CutRange intersection(CutRange connectedRange) {
        int lowerCmp = this.lowerBound.compare(connectedRange.lowerBound);
        int upperCmp = this.upperBound.compare(connectedRange.upperBound);
        // This range lies inside the other; since ties count here, two equal ranges return this.
        if (lowerCmp >= 0 && upperCmp <= 0) {
            return this;
        }
        if (lowerCmp <= 0 && upperCmp >= 0) {
            return connectedRange;
        }
        RangeBound lower = lowerCmp >= 0 ? this.lowerBound : connectedRange.lowerBound;
        RangeBound upper = upperCmp <= 0 ? this.upperBound : connectedRange.upperBound;
        // For disjoint ranges such as [1..2] and [5..8] the chosen lower bound 5 is above the
        // upper bound 2, so the check throws instead of building an inverted range.
        Checks.checkArgument(lower.compare(upper) <= 0, "intersection is undefined for disconnected ranges %s and %s", this, connectedRange);
        return new CutRange(lower, upper);
    }

    /**
     * There is no connectivity check: the span of [1..2] and [5..8] is [1..8], which covers the
     * gap.
     */
    public final CutRange span(CutRange connectedRange) {
        int lowerCmp = this.lowerBound.compare(connectedRange.lowerBound);
        int upperCmp = this.upperBound.compare(connectedRange.upperBound);
        if (lowerCmp <= 0 && upperCmp >= 0) {
            return this;
        }
        if (lowerCmp >= 0 && upperCmp <= 0) {
            return connectedRange;
        }
        RangeBound newLower = lowerCmp <= 0 ? this.lowerBound : connectedRange.lowerBound;
        RangeBound newUpper = upperCmp >= 0 ? this.upperBound : connectedRange.upperBound;
        return new CutRange(newLower, newUpper);
    }

    public final boolean isSingleton() {
        // True when the lower and upper cuts are equal by equals.
        return this.lowerBound.equals(this.upperBound);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CutRange)) {
            return false;
        }
        CutRange other = (CutRange) o;
        return this.lowerBound.equals(other.lowerBound) && this.upperBound.equals(other.upperBound);
    }

    @Override
    public final int hashCode() {
        return (this.lowerBound.hashCode() * 31) + this.upperBound.hashCode();
    }

    @Override
    public final String toString() {
        return toString(this.lowerBound, this.upperBound);
    }
}
