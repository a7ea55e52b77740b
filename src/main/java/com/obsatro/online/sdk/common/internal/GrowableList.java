package com.obsatro.online.sdk.common.internal;

/**
 * A list that can reserve room for a number of elements ahead of adding them.
 */
interface GrowableList {
    void ensureCapacity(int minCapacity);
}
