package com.obsatro.online.sdk.common.internal;

/**
 * Rejects map entries with a null key or value.
 */
final class EntryChecks {
    private EntryChecks() {
    }

    static void checkEntry(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }
}
