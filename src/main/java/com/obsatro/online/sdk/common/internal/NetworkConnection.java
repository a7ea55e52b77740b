package com.obsatro.online.sdk.common.internal;

/**
 * A connection used by a call, as handed to call listeners and interceptors.
 */
public interface NetworkConnection {
}
