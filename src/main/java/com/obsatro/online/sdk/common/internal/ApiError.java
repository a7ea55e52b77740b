package com.obsatro.online.sdk.common.internal;

/**
 * Adds no fields or behaviour to ApiStatus; only the type sets it apart.
 */
public class ApiError extends ApiStatus {
    public ApiError(int statusCode, String statusMessage) {
        super(statusCode, statusMessage);
    }
}
