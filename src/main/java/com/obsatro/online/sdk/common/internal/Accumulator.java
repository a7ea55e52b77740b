package com.obsatro.online.sdk.common.internal;

/**
 * The mutable container a stream collection fills, holding two parts. Stream combiners fold one
 * container into another with merge.
 */
public abstract class Accumulator {
    public Object first;
    public Object second;

    /**
     * Folds the given parts into this container's parts.
     */
    public abstract void merge(Object first, Object second);

    /**
     * Folds the other container into this one, part by part.
     */
    public void merge(Accumulator other) {
        merge(other.first, other.second);
    }
}
