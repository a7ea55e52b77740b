package com.obsatro.online.sdk.common.internal;

/**
 * A map field of a message: starts mutable, can be frozen, and merges another map into itself.
 */
final class MergeableMap extends java.util.LinkedHashMap {
    private boolean mutable = true;

    MergeableMap() {
    }

    MergeableMap(java.util.Map map) {
        super(map);
    }

    boolean isMutable() {
        return mutable;
    }

    void makeImmutable() {
        mutable = false;
    }

    MergeableMap mutableCopy() {
        return isEmpty() ? new MergeableMap() : new MergeableMap(this);
    }

    void mergeFrom(MergeableMap other) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        if (!other.isEmpty()) {
            putAll(other);
        }
    }
}
