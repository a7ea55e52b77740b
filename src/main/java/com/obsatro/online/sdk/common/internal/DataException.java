/*
 * An IOException that carries only a message string, with no cause.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

public final class DataException extends IOException {
    public DataException(String str) {
        super(str);
    }
}
