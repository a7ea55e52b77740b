package com.obsatro.online.sdk.common.internal;

final class LightweightException extends Throwable {
    /**
     * Creates the exception with the given message.
     *
     * @param message text for the exception.
     */
    LightweightException(String message) {
        super(message);
    }

    // Skips capturing the stack trace.
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
