package com.obsatro.online.sdk.common.internal;

/**
 * Marker interface.
 */
public interface Tagged {
}
