package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;
import java.util.Objects;

/**
 * Collects non-null elements in a growing array. After a build the array is shared, so the next
 * append copies it first.
 */
abstract class ImmutableCollectionBuilder {
    Object[] contents;
    int size;
    boolean copyOnBuild;

    ImmutableCollectionBuilder(int capacity) {
        this.contents = new Object[capacity];
    }

    final void append(Object element) {
        Objects.requireNonNull(element);
        if (contents.length < size + 1) {
            contents = Arrays.copyOf(contents, CapacityUtils.newCapacity(contents.length, size + 1));
            copyOnBuild = false;
        } else if (copyOnBuild) {
            contents = contents.clone();
            copyOnBuild = false;
        }
        contents[size++] = element;
    }
}
