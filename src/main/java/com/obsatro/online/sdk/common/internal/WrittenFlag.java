package com.obsatro.online.sdk.common.internal;

/**
 * Remembers whether something has been written yet, e.g. the first entry of a separated list, so
 * the next entry knows to put a separator before itself.
 */
public class WrittenFlag {
    private boolean set;

    public WrittenFlag() {
        this.set = false;
    }

    public void set() {
        this.set = true;
    }

    public boolean isSet() {
        return this.set;
    }
}
