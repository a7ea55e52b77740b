package com.obsatro.online.sdk.common.internal;

/**
 * Schema version of the event database.
 */
public abstract class IntegerSource {
    private static final int SCHEMA_VERSION = 1;

    static int value() {
        return SCHEMA_VERSION;
    }
}
