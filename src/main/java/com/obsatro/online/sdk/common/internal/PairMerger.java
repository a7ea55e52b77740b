/*
 * Chains pairs of values into lines. Each line starts from the first remaining pair and grows at
 * either end by taking a pair that shares that end's value, until no pair connects. Each pair is
 * consumed once. Example: pairs (A,B), (C,B), (C,D) give the single line A,B,C,D.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public abstract class PairMerger extends BaseEntity {
    private final List pairs = new ArrayList();

    public PairMerger(BaseList unions) {
        for (PairSource pair : (Iterable<PairSource>) unions) {
            this.pairs.add(pair);
        }
    }

    /**
     * Returns the other value of the first pair touching endpoint and removes that pair, or null
     * if none does. Returning right after the remove keeps the loop from iterating the modified
     * list.
     */
    private Object takePartner(Object endpoint) {
        int index = 0;
        for (PairSource pair : (List<PairSource>) this.pairs) {
            if (pair.getFirst().equals(endpoint)) {
                this.pairs.remove(index);
                return pair.getSecond();
            }

            if (pair.getSecond().equals(endpoint)) {
                this.pairs.remove(index);
                return pair.getFirst();
            }
            index++;
        }

        return null;
    }

    /**
     * The first end is tried before the last, and the || short-circuit adds at most one pair per
     * call, so pairAll repeats until this returns false.
     */
    private boolean tryPairEnds(BaseList line) {
        return this.pairWith(line, line.first(), true) || this.pairWith(line, line.last(), false);
    }

    private boolean pairWith(BaseList line, Object endpoint, boolean prepend) {
        Object partner = this.takePartner(endpoint);
        if (partner != null) {
            if (prepend) {
                line.addFirst(partner);
            } else {
                line.add(partner);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Consumes the stored pairs, so a second call returns an empty result.
     */
    public BaseList pairAll() {
        BaseList result = new BaseList();
        while (!this.pairs.isEmpty()) {
            BaseList line = new BaseList("");
            PairSource pair = (PairSource) this.pairs.get(0);
            this.pairs.remove(0);
            line.add(pair.getFirst());
            line.add(pair.getSecond());
            // extend the line at both ends until no pair connects
            while (this.tryPairEnds(line)) {
            }
            result.add(line);
        }

        return result;
    }
}
