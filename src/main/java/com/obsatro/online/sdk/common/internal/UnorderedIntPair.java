/*
 * A Pair of Integers whose equality ignores element order; only other UnorderedIntPair instances
 * can compare equal.
 */
package com.obsatro.online.sdk.common.internal;

import android.util.Pair;

public class UnorderedIntPair extends Pair<Integer, Integer> {
    public UnorderedIntPair(Integer left, Integer right) {
        super(left, right);
    }

    // Two pairs are equal when they hold the same values in either order.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UnorderedIntPair) {
            Pair pair = (UnorderedIntPair) obj;

            // Returns false only when both the same-order and the swapped-order match fail.
            // Example: (1,2) against (2,1) passes the swapped check, while (1,2) against (1,3)
            // fails both. A null element in this pair throws NullPointerException here.
            if (!(((Integer) ((Pair) this).first).equals((Integer) pair.first)
                    && ((Integer) ((Pair) this).second).equals((Integer) pair.second))
                    && !(((Integer) ((Pair) this).first).equals((Integer) pair.second)
                    && ((Integer) ((Pair) this).second).equals((Integer) pair.first))) {
                return false;
            }
            return true;
        }
        return false;
    }
}
