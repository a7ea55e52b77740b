package com.obsatro.online.sdk.common.internal;

/**
 * Content that names the encodings it can be sent in.
 */
public interface ProtoPayload extends BinaryContent {
    java.util.Set<Encoding> getEncodings();
}
