/*
 * Checked exception with constructors for no detail, a message, or a wrapped cause, each passed
 * straight to Exception.
 */
package com.obsatro.online.sdk.common.internal;

public final class ConfigException extends Exception {
    public ConfigException() {
    }

    public ConfigException(final String message) {
        super(message);
    }

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
