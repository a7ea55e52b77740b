package com.obsatro.online.sdk.common.internal;

public abstract class Pairs {
    /**
     * Returns a new ValuePair on every call. Nothing is shared or cached.
     */
    public static final ValuePair of(Object first, Object second) {
        return new ValuePair(first, second);
    }
}
