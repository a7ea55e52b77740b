package com.obsatro.online.sdk.common.internal;

/**
 * Anything that can report an element count.
 */
public interface Sized {
    int size();
}
