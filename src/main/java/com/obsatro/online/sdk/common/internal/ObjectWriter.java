package com.obsatro.online.sdk.common.internal;

/**
 * Writes an object to a character stream.
 */
public interface ObjectWriter {
    void write(Object value, java.io.Writer writer) throws java.io.IOException;
}
