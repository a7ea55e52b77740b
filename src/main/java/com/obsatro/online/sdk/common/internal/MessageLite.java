package com.obsatro.online.sdk.common.internal;

/**
 * A protocol message with a default instance of its type.
 */
public interface MessageLite extends RouteProvider2 {
    MessageLite getDefaultInstanceForType();

    /**
     * Builds messages of one type.
     */
    interface Builder {
    }
}
