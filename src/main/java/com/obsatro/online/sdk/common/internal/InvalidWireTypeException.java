package com.obsatro.online.sdk.common.internal;

/**
 * Thrown when a parsed message tag has an invalid wire type.
 */
public final class InvalidWireTypeException extends InvalidMessageException {

    public InvalidWireTypeException(String desc) {
        super("Protocol message tag had invalid wire type.");
    }
}
