package com.obsatro.online.sdk.common.internal;

/**
 * Computes a lazily held value once, when the holder is first read.
 */
public interface Initializer {
    Object create();
}
