package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

/**
 * A {@link RuntimeException} wrapping an {@link IOException}. It keeps the first
 * exception and the most recently added one.
 */
public final class ChainedIOException
        extends RuntimeException {

    private IOException firstCause;
    private IOException lastCause;

    /**
     * The first exception also becomes the superclass cause, and it starts out as the latest one
     * too.
     */
    public ChainedIOException(IOException firstCause) {
        super(firstCause);
        this.firstCause = firstCause;
        this.lastCause = firstCause;
    }

    /**
     * Attaches {@code lastCause} to the first exception and records it as the latest one.
     */
    public void setLastCause(IOException lastCause) {
        Bytes.addSuppressed(firstCause, lastCause);
        // Overwrites the previous latest exception; only the first and the newest are held in
        // fields.
        this.lastCause = lastCause;
    }

    /**
     * Returns the first exception.
     */
    public IOException getFirstCause() {
        return firstCause;
    }

    /**
     * Returns the most recently added exception.
     */
    public IOException getLastCause() {
        return lastCause;
    }
}
