/*
 * Merges the entries of the second MergeableMap into the first. If the first is not mutable, it is
 * copied beforehand so the original stays unchanged, and an empty second map returns the first as
 * is.
 */
package com.obsatro.online.sdk.common.internal;

final class MergeHelper {
    public static final Object merge(Object obj, Object obj2) {
        MergeableMap first = (MergeableMap) obj;
        MergeableMap second = (MergeableMap) obj2;
        if (!second.isEmpty()) {
            MergeableMap copy = first;
            if (!first.isMutable()) {
                copy = first.mutableCopy();
            }
            copy.mergeFrom(second);
            first = copy;
        }
        return first;
    }
}
