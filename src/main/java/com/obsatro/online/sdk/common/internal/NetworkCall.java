package com.obsatro.online.sdk.common.internal;

/**
 * A call in progress, as handed to call listeners and interceptors.
 */
public interface NetworkCall {
}
