package com.obsatro.online.sdk.common.internal;

/**
 * Why a call is retried, as handed to call listeners and interceptors.
 */
public interface RetryInfo {
}
