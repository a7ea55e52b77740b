package com.obsatro.online.sdk.common.internal;

/**
 * An immutable key with its value.
 */
public class KeyValuePair {
    public final Object key;
    public final Object value;

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
