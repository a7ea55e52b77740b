package com.obsatro.online.sdk.common.internal;

/**
 * The protocol a connection speaks, as handed to call listeners and interceptors.
 */
public interface NetworkProtocol {
}
