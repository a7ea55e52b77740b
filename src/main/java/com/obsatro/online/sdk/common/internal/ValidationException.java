package com.obsatro.online.sdk.common.internal;

/**
 * This is a checked exception, and the message is optional.
 */
public class ValidationException extends Exception {

    /**
     * Constructor with message
     *
     * @param msg the msg
     */
    public ValidationException(String msg) {
        super(msg);
    }

    /**
     * Constructor without message
     */
    public ValidationException() {
    }
}
