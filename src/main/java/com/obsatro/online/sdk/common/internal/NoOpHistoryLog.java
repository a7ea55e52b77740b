package com.obsatro.online.sdk.common.internal;

public class NoOpHistoryLog extends HistoryLog {
    @Override
    public void clear() {
    }

    @Override
    public String getDescription() {
        return "No logging done";
    }

    /**
     * Always throws, because nothing is ever recorded. isEnabled reports false.
     */
    @Override
    public long readHistory(String name, int index) {
        throw new IllegalStateException("no history");
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void record(Pair3 event) {
    }
}
