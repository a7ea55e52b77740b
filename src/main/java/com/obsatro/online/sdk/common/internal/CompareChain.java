/*
 * Chains comparisons: start gives ACTIVE, which compares each pair until one differs and then
 * hands back LESS or GREATER; those ignore later pairs. For example, start().compare(1,
 * 1).compare(2, 3).result() stays ACTIVE on the first pair and becomes LESS on the second, giving
 * -1.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Compares pairs in turn; the first pair that differs decides the result.
 */
abstract class CompareChain {
    private static final CompareChain ACTIVE = new CompareChain() {
        @Override
        CompareChain compare(Comparable left, Comparable right) {
            int result = left.compareTo(right);
            return result < 0 ? LESS : result > 0 ? GREATER : this;
        }

        @Override
        int result() {
            // Every pair so far was equal.
            return 0;
        }
    };
    private static final CompareChain LESS = new Decided(-1);
    private static final CompareChain GREATER = new Decided(1);

    static CompareChain start() {
        return ACTIVE;
    }

    abstract CompareChain compare(Comparable left, Comparable right);

    abstract int result();

    /**
     * A finished outcome that returns itself for any later pair and keeps its -1 or 1.
     */
    private static final class Decided extends CompareChain {
        private final int result;

        Decided(int result) {
            this.result = result;
        }

        @Override
        CompareChain compare(Comparable left, Comparable right) {
            return this;
        }

        @Override
        int result() {
            return result;
        }
    }
}
