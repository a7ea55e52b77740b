package com.obsatro.online.sdk.common.internal;

/**
 * Encodes an object through the writer context it is given.
 */
public interface Encoder {
    void encode(Object value, Object context) throws java.io.IOException;
}
