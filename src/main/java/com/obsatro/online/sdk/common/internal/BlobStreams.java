package com.obsatro.online.sdk.common.internal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Opens a record blob read from the map as a stream.
 */
public final class BlobStreams {
    private BlobStreams() {
    }

    public static InputStream open(byte[] blob) {
        return new ByteArrayInputStream(blob == null ? new byte[0] : blob);
    }
}
