/*
 * Checked exception raised by IP location parsing, with or without a message.
 */
package com.obsatro.online.sdk.common.internal;

public class IpLookupException
extends Exception {
    public IpLookupException(String message) {
        super(message);
    }

    public IpLookupException() {
    }
}
