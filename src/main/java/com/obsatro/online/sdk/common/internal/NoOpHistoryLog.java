/*
 * History log that discards every event and keeps no history; its close does nothing.
 */
package com.obsatro.online.sdk.common.internal;

public class NoOpHistoryLog extends HistoryLog {
    @Override
    public void close() {
    }

    @Override
    public String getDescription() {
        return "No logging done";
    }

    /**
     * Always throws, because nothing is ever recorded. hasHistory reports false.
     */
    @Override
    public long findInHistory(String name, int index) {
        throw new IllegalStateException("no history");
    }

    @Override
    public boolean hasHistory() {
        return false;
    }

    @Override
    public void log(Pair3 event) {
    }
}
