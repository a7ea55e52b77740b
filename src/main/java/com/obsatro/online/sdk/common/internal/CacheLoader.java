package com.obsatro.online.sdk.common.internal;

/**
 * Gives the value for a key that a cache does not hold yet.
 */
public interface CacheLoader {
    Object get(Object key);
}
