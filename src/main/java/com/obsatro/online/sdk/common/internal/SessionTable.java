package com.obsatro.online.sdk.common.internal;

import java.util.Map;

/**
 * The app's preferences, kept in the user database: one node (named "settings" in the "session"
 * namespace) whose properties are the preference values, stored as text. Each change is passed to
 * the store's listeners as a ValueChange, and the time of the last change of each value is kept.
 * <p>
 * Booleans are stored as "1"/"0", as AttributeHolder stores them. Points are stored as
 * "lat,lon".
 */
public class SessionTable extends UserDataStore {
    private static final String SETTINGS_NODE = "settings";
    /** The trial's record, which a reset of the settings keeps, so that no reset starts a new trial. */
    private static final String[] TRIAL_KEYS = {"firstuseutcsec", "trial_end_map_world"};

    /**
     * Uuid of the settings node, found or created on first use and forgotten when the store is
     * cleared or reloaded.
     */
    private String settingsUuid;

    public SessionTable(SqliteDatabase database) {
        super(database, "session");
    }

    @Override
    public AttributeHolder createNode(UserDataStore userDataStore, String uuid, Map attributes) {
        return new FieldRecord(userDataStore, uuid, attributes);
    }

    @Override
    public synchronized void reload() {
        settingsUuid = null;
    }

    @Override
    public synchronized void clear() {
        String[] trial = new String[TRIAL_KEYS.length];
        for (int i = 0; i < trial.length; i++) {
            trial[i] = getString(TRIAL_KEYS[i], null);
        }
        super.clear();
        settingsUuid = null;
        for (int i = 0; i < trial.length; i++) {
            if (trial[i] != null) {
                putString(TRIAL_KEYS[i], trial[i]);
            }
        }
    }

    private synchronized String settingsUuid() {
        if (settingsUuid == null) {
            settingsUuid = findUuidByName(SETTINGS_NODE);
            if (settingsUuid == null) {
                settingsUuid = createName(SETTINGS_NODE);
            }
        }
        return settingsUuid;
    }

    public boolean hasKey(String key) {
        return getValue(settingsUuid(), key) != null;
    }

    public String getString(String key, String defaultValue) {
        String value = getValue(settingsUuid(), key);
        return value != null ? value : defaultValue;
    }

    public void putString(String key, String value) {
        setValue(settingsUuid(), key, value);
    }

    /**
     * True when the value is set and not empty, e.g. a saved issue description.
     */
    public boolean getFlag(String key) {
        return !getString(key, "").isEmpty();
    }

    /**
     * A stored value that is no whole number (or too big for an int) gives the default.
     */
    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, "" + defaultValue).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the value stored, so a caller can pass it on (the orientation setting goes straight
     * to setRequestedOrientation).
     */
    public int putInt(String key, int value) {
        putString(key, "" + value);
        return value;
    }

    public void putLong(String key, long value) {
        putString(key, "" + value);
    }

    public double getDouble(String key, double defaultValue) {
        try {
            return Double.parseDouble(getString(key, "" + defaultValue).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putDouble(String key, double value) {
        putString(key, "" + value);
    }

    /**
     * Any non-zero whole number reads as true; text that is no number gives the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getInt(key, defaultValue ? 1 : 0) != 0;
    }

    public void putBoolean(String key, boolean value) {
        putString(key, value ? "1" : "0");
    }

    /**
     * A value that does not parse as "lat,lon" gives the default.
     */
    public GeoPoint getPoint(String key, GeoPoint defaultValue) {
        String value = getValue(settingsUuid(), key);
        if (value == null) {
            return defaultValue;
        }
        return GeoPoint.parseWithDefault(value, defaultValue);
    }

    public void putPoint(String key, GeoPoint point) {
        putString(key, point.toStringPrecise());
    }

    /**
     * When the value was last set, in seconds since 1970 (UTC); 0 when it was never set.
     */
    public int getLastModified(String key) {
        return getLastModified(settingsUuid(), key);
    }

    /**
     * Reads a shared app-data line into the scratch "tmp" record. A line without its 14
     * ';'-separated fields is refused: the record is detached again and null is returned.
     */
    public FieldRecord findRecord(String line) {
        FieldRecord record = (FieldRecord) getOrCreateNode("tmp");
        if (record.hasFourteenFields(line, "")) {
            return record;
        }
        record.detach();
        return null;
    }
}
