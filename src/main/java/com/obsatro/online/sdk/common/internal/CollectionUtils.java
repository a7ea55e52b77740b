/*
 * Reads or removes the final element of a list, throwing NoSuchElementException rather than an
 * index error when it is empty.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * List helpers.
 */
public abstract class CollectionUtils {
    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static Object removeLast(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        // Removing by index shrinks the list by one.
        return list.remove(list.size() - 1);
    }
}
