package com.obsatro.online.sdk.common.internal;

/**
 * Thrown when a map call that must run on the main thread comes from another thread.
 */
public class ThreadViolationException extends RuntimeException {

    public ThreadViolationException(String message) {
        super(message);
    }
}
