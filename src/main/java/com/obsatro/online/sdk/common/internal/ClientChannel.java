package com.obsatro.online.sdk.common.internal;

/**
 * The channel through which the map client makes its network requests.
 */
public interface ClientChannel {
}
