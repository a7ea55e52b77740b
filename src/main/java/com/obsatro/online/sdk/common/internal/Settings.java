/*
 * Abstract settings record with an id, level, timestamp, bounds, expiry and a string-valued map,
 * created through SettingsImpl.Builder. The typed putters store each value as its decimal string
 * and the typed getters parse it back, so after putInt("k", 7) getInt reads "7" and returns 7.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Settings {

    protected abstract Map getMap();

    public abstract String getId();

    public abstract Integer getLevel();

    public abstract long getTimestamp();

    public abstract EventMetadata getBounds();

    public abstract long getExpiry();

    /**
     * Starts from an empty HashMap, so a built instance has no entries until put calls add them.
     */
    public static SettingsBuilder builder() {
        return new SettingsImpl.Builder().setMap(new HashMap());
    }

    /**
     * Read-only view of the live map: later changes show through, and writes throw
     * UnsupportedOperationException.
     */
    public final Map asUnmodifiableMap() {
        return Collections.unmodifiableMap(getMap());
    }

    /**
     * A missing key gives an empty string rather than null.
     */
    public final String getString(final String key) {
        final String value = (String) getMap().get(key);
        if (value != null) {
            return value;
        } else {
            return "";
        }
    }

    /**
     * A missing key gives 0; a stored value outside int syntax throws, so putLong(k, 5000000000L)
     * followed by getInt(k) raises NumberFormatException.
     */
    public final int getInt(String key) {
        String value = (String) getMap().get(key);
        if (value != null) {
            return Integer.valueOf(value);
        } else {
            return 0;
        }
    }

    public final long getLong(String key) {
        String value = (String) getMap().get(key);
        if (value != null) {
            return Long.valueOf(value);
        } else {
            return 0L;
        }
    }

    /**
     * Copies the map into a new HashMap, so edits through the returned builder leave this
     * instance's map unchanged.
     */
    public SettingsBuilder toBuilder() {
        return new SettingsImpl.Builder().setId(getId()).setLevel(getLevel()).setBounds(getBounds()).setTimestamp(getTimestamp()).setExpiry(getExpiry()).setMap(new HashMap<>(getMap()));
    }

    public abstract static class SettingsBuilder {
        protected abstract Map getMutableMap();

        protected abstract SettingsBuilder setMap(Map map);

        public abstract Settings build();

        public abstract SettingsBuilder setId(String id);

        public abstract SettingsBuilder setLevel(Integer level);

        public abstract SettingsBuilder setTimestamp(long timestamp);

        public abstract SettingsBuilder setBounds(EventMetadata bounds);

        public abstract SettingsBuilder setExpiry(long expiry);

        public final SettingsBuilder putString(String key, String value) {
            getMutableMap().put(key, value);
            return this;
        }

        public final SettingsBuilder putInt(String key, int value) {
            getMutableMap().put(key, String.valueOf(value));
            return this;
        }

        public final SettingsBuilder putLong(String key, long value) {
            getMutableMap().put(key, String.valueOf(value));
            return this;
        }

    }

}
