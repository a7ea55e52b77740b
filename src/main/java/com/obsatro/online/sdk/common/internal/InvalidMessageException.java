package com.obsatro.online.sdk.common.internal;

/**
 * Thrown when bytes being parsed are not a valid protocol message.
 */
public class InvalidMessageException extends java.io.IOException {
    public InvalidMessageException(String description) {
        super(description);
    }
}
