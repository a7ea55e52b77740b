package com.obsatro.online.sdk.common.internal;

/**
 * Named string values that settings read and write back: request parameters, headers or
 * command-line arguments.
 */
public interface HeaderMapApi {
    String get(String name);

    void put(String name, String value);

    /**
     * Puts every header of the other map, in its order.
     */
    default void putAll(HeaderMap other) {
        for (KeyValueJson kv : other) {
            put(kv.getKey(), kv.getValue());
        }
    }
}
