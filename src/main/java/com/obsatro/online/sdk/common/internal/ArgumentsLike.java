package com.obsatro.online.sdk.common.internal;

/**
 * Named arguments that settings are read from.
 */
public interface ArgumentsLike extends HeaderMapApi {
}
