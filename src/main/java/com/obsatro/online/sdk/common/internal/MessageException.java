/*
 * Checked exception whose toString returns only the stored message, without the class name.
 */
package com.obsatro.online.sdk.common.internal;

public class MessageException extends Exception {

    final String message;

    public MessageException(String aMessage) {
        message = aMessage;
    }

    @Override
    public String toString() {
        return message;
    }
}
