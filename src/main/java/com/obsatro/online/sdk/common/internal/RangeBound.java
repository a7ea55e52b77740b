/*
 * Wraps one comparable endpoint of a range. Subclasses decide how bounds order through compare,
 * and how the bound prints as a lower or an upper end. compareTo and equals both reduce to
 * compare.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.Serializable;

/**
 * One end of a range. Bounds are ordered by compare; equal bounds compare as 0.
 */
abstract class RangeBound implements Comparable, Serializable {
    final Comparable endpoint;

    RangeBound(Comparable endpoint) {
        this.endpoint = endpoint;
    }

    abstract int compare(RangeBound that);

    abstract void appendLowerBound(StringBuilder sb);

    abstract void appendUpperBound(StringBuilder sb);

    @Override
    public int compareTo(Object that) {
        return compare((RangeBound) that);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RangeBound && compare((RangeBound) obj) == 0;
    }

    /**
     * Only the endpoint value is hashed; which kind of bound it is does not enter the hash.
     */
    @Override
    public int hashCode() {
        return endpoint.hashCode();
    }
}
