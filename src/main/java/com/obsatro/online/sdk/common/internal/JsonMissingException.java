package com.obsatro.online.sdk.common.internal;

/**
 * Thrown when a JSON value is missing or cannot be read as the requested type.
 */
public class JsonMissingException extends ValidationException {
    public JsonMissingException() {
    }

    public JsonMissingException(String msg) {
        super(msg);
    }
}
