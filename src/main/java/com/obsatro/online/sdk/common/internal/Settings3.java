package com.obsatro.online.sdk.common.internal;

/**
 * Looks up the registered backend for a backend name; null when none is registered.
 */
public interface Settings3 {
    NetworkInterceptor find(String name);
}
