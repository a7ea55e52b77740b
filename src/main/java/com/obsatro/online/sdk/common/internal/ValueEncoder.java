package com.obsatro.online.sdk.common.internal;

/**
 * Encodes a single value through the writer it is given.
 */
public interface ValueEncoder {
    void encodeValue(Object value, Object writer) throws java.io.IOException;
}
