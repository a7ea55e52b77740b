package com.obsatro.online.sdk.common.internal;

/**
 * For joining: next() is false the first time and true after, so a separator goes between items
 * and never before the first.
 */
public class SeparatorState {
    private boolean started;

    public boolean next() {
        boolean separatorNeeded = started;
        started = true;
        return separatorNeeded;
    }
}
