package com.obsatro.online.sdk.common.internal;

/**
 * The event database as named for a context, with its schema version.
 */
public final class NamedResource {
    private final android.content.Context context;
    private final String name;
    private final int version;

    NamedResource(android.content.Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }
}
