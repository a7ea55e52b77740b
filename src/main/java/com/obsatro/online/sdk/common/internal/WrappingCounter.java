/*
 * An integer counter that wraps between an origin and an optional upperBound held by
 * FeatureCollector. advanceBy does all of the moving, and advance, previous, retreatBy and
 * takeNext are built on it. Every method is synchronized on the instance, so compound
 * read-then-set updates from different threads don't interleave.
 */
package com.obsatro.online.sdk.common.internal;

public class WrappingCounter extends FeatureCollector {

    private final int origin;

    public WrappingCounter(int i, Integer num) {
        super(Integer.valueOf(i), num);
        this.origin = i;
    }


    public synchronized int advanceBy(int i) {
        int toIndex;
        int i2;
        int fromIndex;
        i2 = (Integer) this.getValue() + i;
        // Wraps at or past the bound. With origin 0, bound 10 and value 8, advanceBy(5) gives 13,
        // so the value becomes 0 + 3 = 3.
        if (this.upperBound != null && i2 >= (Integer) this.upperBound) {
            toIndex = i2 - (Integer) this.upperBound;
            i2 = (Integer) setValue(origin + toIndex);
        } else if (this.upperBound != null && i2 < origin) {
            fromIndex = (Integer) this.upperBound - (origin - i2);
            i2 = (Integer) setValue(fromIndex);
        } else {
            // With no upper bound the sum is stored as it is, even when it falls below the origin.
            i2 = (Integer) setValue(i2);
        }
        return i2;
    }

    public synchronized boolean isZero() {
        return hasValue(0);
    }

    public synchronized boolean isAtOrigin() {
        return hasValue(origin);
    }

    public synchronized int takeNext() {
        // Returns the value from before the advance, so the first call on a new counter with
        // origin 0 returns 0.
        int cur = (Integer) getValue();
        advance();
        return cur;
    }

    public synchronized int retreatBy(int i) {
        return advanceBy(-i);
    }

    public synchronized int previous() {
        return retreatBy(1);
    }

    public synchronized int advance() {
        return advanceBy(1);
    }

    @Override
    public synchronized String toString() {
        return super.toString();
    }

    public WrappingCounter(int origin) {
        this(origin, null);
    }

    public WrappingCounter() {
        this(0);
    }
}
