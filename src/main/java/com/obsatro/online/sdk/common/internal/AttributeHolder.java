/*
 * Holds a named node's properties as strings in a local map and mirrors each write and removal to
 * an optional parent UserDataStore, addressed by the holder's name. Typed getters and putters
 * convert through text, and values that do not parse fall back to the caller's default. Equality
 * and hashing use the name and the properties, not the tag.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AttributeHolder extends ObjectSerializer {
    /**
     * Reads cast each value to String, so non-String entries passed in through initialProperties
     * throw ClassCastException when read.
     */
    private final Map properties = new HashMap();
    /**
     * May be null; changes then stay local.
     */
    protected final UserDataStore parent;
    public final String name;
    private Object tag;

    public AttributeHolder(UserDataStore userDataStore, String name, Map initialProperties) {
        this.parent = userDataStore;
        this.name = name;
        if (initialProperties != null) {
            this.properties.putAll(initialProperties);
        }
    }

    /**
     * Writes the trimmed value to the "name" property and leaves the final name field unchanged;
     * whitespace-only input is ignored.
     */
    public void setName(String value, int maxLength) {
        String trim = value.trim();
        if (!trim.isEmpty()) {
            putWrapped("name", trim, maxLength);
        }
    }

    public AttributeHolder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public boolean hasProperty(String key) {
        return getProperty(key, null) != null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AttributeHolder)) {
            return false;
        }
        AttributeHolder attributeHolder = (AttributeHolder) other;
        return this.name.equals(attributeHolder.name) && this.properties.equals(attributeHolder.properties);
    }

    /**
     * Properties are mutable, so changing them after the holder is placed in a hash-based
     * collection changes its hash.
     */
    @Override
    public int hashCode() {
        return this.name.hashCode() + (this.properties.hashCode() * 31);
    }

    /**
     * The parent removal comes first, then the local map is emptied; the name is kept.
     */
    public void detach() {
        UserDataStore userDataStore = this.parent;
        if (userDataStore != null) {
            userDataStore.deleteNode(this);
        }
        this.properties.clear();
    }

    /**
     * Returns whether the key existed locally, yet asks the parent to delete it either way.
     */
    public boolean removeProperty(String key) {
        boolean containsKey = this.properties.containsKey(key);
        this.properties.remove(key);
        UserDataStore userDataStore = this.parent;
        if (userDataStore != null) {
            userDataStore.deleteProperty(this.name, key);
        }
        return containsKey;
    }

    public String getProperty(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    /**
     * Any nonzero integer reads as true, e.g. "2"; text that does not parse, such as "true",
     * yields the default.
     */
    protected boolean getBoolean(String key, boolean defaultValue) {
        return getInt(key, defaultValue ? 1 : 0) != 0;
    }

    protected double getDouble(String key, double defaultValue) {
        String stringOrDefault = getStringOrDefault(key, "" + defaultValue);
        try {
            return Double.parseDouble(stringOrDefault);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected String getStringOrDefault(String key, String defaultValue) {
        String value = (String) this.properties.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * A missing key parses the default's own text; a "3.0" written by putDouble fails parseInt and
     * returns the default.
     */
    protected int getInt(String key, int defaultValue) {
        String stringOrDefault = getStringOrDefault(key, "" + defaultValue);
        try {
            return Integer.parseInt(stringOrDefault);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getName4() {
        return getStringOrDefault("name", "");
    }

    protected String getStringWithDefault(String key, String defaultValue) {
        String stringOrDefault = getStringOrDefault(key, defaultValue);
        return stringOrDefault != null ? stringOrDefault : defaultValue;
    }

    public Object getTag() {
        return this.tag;
    }

    /**
     * Order is unspecified; with prefix "user." a key "age" becomes "user.age".
     */
    public List toPropertyList(String prefix) {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) this.properties.entrySet()) {
            arrayList.add(new KeyValueJson(prefix + ((String) entry.getKey()), (String) entry.getValue()));
        }
        return arrayList;
    }

    protected void putDouble(String key, double value) {
        putString(key, "" + value);
    }

    protected void putLong(String key, long value) {
        putString(key, "" + value);
    }

    protected void putWrapped(String key, String value, int maxLength) {
        value.length();
        putString(key, StringUtils.truncateWithEllipsis(value, maxLength));
    }

    protected void putBoolean(String key, boolean value) {
        putString(key, value ? "1" : "0");
    }

    /**
     * The local map changes even when the parent rejects the write; returns the parent's result,
     * or false without a parent.
     */
    public boolean putString(String key, String value) {
        this.properties.put(key, value);
        UserDataStore userDataStore = this.parent;
        if (userDataStore != null) {
            return userDataStore.setValue(this.name, key, value);
        }
        return false;
    }

    public void setWrappedName(String value) {
        setName(value, 60);
    }
}
