package com.obsatro.online.sdk.common.internal;

import java.util.List;

/**
 * List helpers.
 */
public abstract class ListUtils {
    /**
     * Index of the last element, or -1 for an empty list.
     */
    public static int findIndex(List list) {
        return list.size() - 1;
    }
}
