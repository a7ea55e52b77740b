package com.obsatro.online.sdk.common.internal;

/**
 * Tells the first pass of a loop from the later ones, e.g. to put "?" before the first query
 * parameter and "&" before the others.
 */
public class FirstFlag {
    private boolean first = true;

    /**
     * True on the first call only.
     */
    public boolean isFirst() {
        boolean result = first;
        first = false;
        return result;
    }
}
