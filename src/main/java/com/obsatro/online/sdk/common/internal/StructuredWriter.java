/*
 * Writes string or boolean values and may throw IOException; each call returns a writer, so writes
 * can be chained.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

public interface StructuredWriter {
    StructuredWriter value(String str) throws IOException;

    StructuredWriter value(boolean z) throws IOException;
}
