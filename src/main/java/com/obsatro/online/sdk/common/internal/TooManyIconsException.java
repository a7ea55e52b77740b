/*
 * Unchecked exception whose fixed message tells callers to reuse Icon objects instead of creating
 * more.
 */
package com.obsatro.online.sdk.common.internal;

public class TooManyIconsException extends RuntimeException {
    public TooManyIconsException() {
        super("Cannot create an Icon because there are already too many. Try reusing Icon objects whenever possible.");
    }
}
