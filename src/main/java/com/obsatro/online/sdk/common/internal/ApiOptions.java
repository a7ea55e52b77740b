package com.obsatro.online.sdk.common.internal;

/**
 * Marks the options object a client of a service API is created with.
 */
public interface ApiOptions {
}
