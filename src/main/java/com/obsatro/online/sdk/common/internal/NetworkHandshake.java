package com.obsatro.online.sdk.common.internal;

/**
 * The TLS handshake of a connection, as handed to call listeners and interceptors.
 */
public interface NetworkHandshake {
}
