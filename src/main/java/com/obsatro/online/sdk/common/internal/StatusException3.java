package com.obsatro.online.sdk.common.internal;

/**
 * Adds nothing to ApiStatus; it only passes code and message through.
 */
public class StatusException3 extends ApiStatus {
    public StatusException3(int code, String message) {
        super(code, message);
    }
}
