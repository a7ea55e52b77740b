/*
 * Declares an object test (accepts), filling an array from an index, and taking one object.
 */
package com.obsatro.online.sdk.common.internal;

interface ObjectSource {
    boolean accepts(Object obj);

    void fill(Object[] array, int index);

    Object take();
}
