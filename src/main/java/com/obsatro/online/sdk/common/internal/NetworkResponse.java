package com.obsatro.online.sdk.common.internal;

/**
 * The response a call receives, as handed to call listeners and interceptors.
 */
public interface NetworkResponse {
}
