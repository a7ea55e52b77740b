package com.obsatro.online.sdk.common.internal;

/**
 * Where the server logs each request with its response, and where it looks back at that history.
 */
public abstract class HistoryLog {

    public abstract void log(Pair3 entry);

    /**
     * Looks back in the history: see the implementations for what the returned number counts.
     */
    public abstract long findInHistory(String key, int since);

    public abstract boolean hasHistory();

    public abstract String getDescription();

    /**
     * Stops logging and releases what the log holds open.
     */
    public void close() {
    }

    /**
     * Periodic upkeep, such as dropping old entries.
     */
    public void maintain() {
    }
}
