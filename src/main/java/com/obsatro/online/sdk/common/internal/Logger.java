package com.obsatro.online.sdk.common.internal;

/**
 * Store of client-side metrics about event delivery, used by the uploader.
 */
public interface Logger {
}
