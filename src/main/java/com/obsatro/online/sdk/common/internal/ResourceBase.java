package com.obsatro.online.sdk.common.internal;

/**
 * Base of a resource read from a mapped buffer, with the diagnostics it reports to. Either may be
 * null: DefaultResourceBase passes both as null.
 */
public abstract class ResourceBase {
    protected final MappedBuffer buffer;
    protected final Diagnostics2 diagnostics;

    protected ResourceBase(MappedBuffer buffer, Diagnostics2 diagnostics) {
        this.buffer = buffer;
        this.diagnostics = diagnostics;
    }
}
