/*
 * Immutable holder of two objects; getFirst and first are aliases, as are getSecond and second.
 * Equality compares both components with Preconditions2.areEqual, and hashing treats a null
 * component as 0.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.Serializable;

/**
 * Represents a generic pair of two values.
 * <p>
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 */
public final class Pair2 implements Serializable {

    /**
     * Serialising a pair succeeds only if both components are serializable.
     */
    private final Object first;
    private final Object second;

    public Pair2(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final Object first() {
        return this.first;
    }

    public final Object second() {
        return this.second;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // instanceof also rejects null.
        if (!(o instanceof Pair2)) {
            return false;
        }

        final Pair2 other = (Pair2) o;

        if (!Preconditions2.areEqual(this.first, other.first)) {
            return false;
        }

        if (!Preconditions2.areEqual(this.second, other.second)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final Object value1 = this.first;

        // The first component's hash is multiplied by 31 and the second's is added: hashes 1 and 2
        // give 33, and (null, null) gives 0.
        int result = (value1 != null ? value1.hashCode() : 0) * 31;

        final Object value2 = this.second;

        result += (value2 != null ? value2.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Null components print as null, for example (a, null).
        return "(" + this.first + ", " + this.second + ")";
    }
}
