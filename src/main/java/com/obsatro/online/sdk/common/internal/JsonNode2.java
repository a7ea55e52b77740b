package com.obsatro.online.sdk.common.internal;

/**
 * Base JSON node identified by its key. Every typed accessor here throws ValidationException
 * unless a subclass overrides it, so reading the wrong kind of node fails instead of returning a
 * value.
 */
public class JsonNode2 extends ObjectSerializer {

    private final String key;

    protected JsonNode2(String key) {
        this.key = key;
    }

    /**
     * Return the string key value associated to requested key
     *
     * @param key The JSON key to look for
     * @return The value obtained
     * @throws ValidationException
     */
    public String getRequiredString(String key) throws ValidationException, IpLookupException {
        // A missing key is logged and ends in IpLookupException. getStringOrDefault returns a
        // fallback instead.
        JsonNode2 jsonString = getChild(key);

        if (jsonString == null) {
            Log2.error("Node not found: " + key);

            throw new IpLookupException();
        }

        return jsonString.asString();
    }

    /**
     * Returns defaultValue both when the key is absent and when the child reads as a null string.
     */
    public String getStringOrDefault(String key, String defaultValue) throws ValidationException {
        JsonNode2 jsonString = getChild(key);

        if (jsonString == null) {
            return defaultValue;
        }

        String ret = jsonString.asString();

        if (ret == null) {
            return defaultValue;
        }

        return ret;
    }

    /**
     * getElement casts to TypedList when this returns true, so an override that returns true must
     * be a TypedList.
     */
    public boolean isArray() {
        return false;
    }

    /**
     * Remove Key from Json
     *
     * @param keyName
     *
     * @throws ValidationException
     */
    public boolean removeKey(String keyName) throws ValidationException {
        throw new ValidationException();
    }

    @Override
    public String toText() {
        return key;
    }

    /**
     * Nodes are equal when their keys match, whatever their values or subclass.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof JsonNode2)) {
            return false;
        }

        JsonNode2 that = (JsonNode2)o;

        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        // A null key makes this and equals throw NullPointerException.
        return key.hashCode();
    }

    /**
     * Used for unknown number of children, i.e. when not named
     */
    public JsonNode2 getElement(int index) throws JsonIndexException, ValidationException {
        // The array check comes before the JsonNode check. A node that is neither throws
        // ValidationException.
        if (isArray()) {
            return ((TypedList)this).getElement(index);
        } else if (this instanceof JsonNode) {
            JsonNode it = (JsonNode)this;

            return it
                .getElement(index);
        }

        throw new ValidationException();
    }

    /**
     * Will return the JSON node associated to the requested key, null if not found
     *
     * @param key The JSON key looked
     * @return the JSON node attached
     * @throws ValidationException
     */
    public JsonNode2 getChild(String key) throws ValidationException {
        // The getters below treat a null result as a missing key. This base version throws
        // instead.
        throw new ValidationException();
    }

    /**
     * Return the array associated to requested key
     *
     * @param key The JSON key to look for
     * @return The array obtained
     * @throws ValidationException
     */
    public TypedList getArray(String key) throws ValidationException {
        throw new ValidationException();
    }

    /**
     * Return the Boolean value associated to requested key if exists else returns default value
     *
     * @param key The JSON key to look for
     * @return The value obtained
     * @throws ValidationException
     */
    public Boolean getBoolean(String key, Boolean defaultValue)
        throws ValidationException, IpLookupException {
        // Only an absent child gives defaultValue. A present child that cannot be read as a
        // boolean throws rather than falling back.
        JsonNode2 resChild = getChild(key);

        return (resChild == null ? defaultValue : Boolean.valueOf(resChild.asBoolean()));
    }

    public boolean asBoolean() throws ValidationException, IpLookupException {
        throw new ValidationException();
    }

    public double asDouble() throws ValidationException, IpLookupException {
        throw new ValidationException();
    }

    /**
     * Return the double key value associated to requested key
     *
     * @param key The JSON key to look for
     * @return The value obtained
     * @throws ValidationException
     */
    public double getDouble(String key) throws ValidationException, IpLookupException {
        JsonNode2 jsonInt = getChild(key);

        if (jsonInt == null) {
            Log2.error("Node not found: " + key);

            throw new IpLookupException();
        }

        return jsonInt.asDouble();
    }

    /**
     * Return the double key value associated to requested key
     *
     * @param key The JSON key to look for
     * @return The value obtained
     * @throws ValidationException
     */
    public Double getDoubleOrDefault(String key, double defaultValue)
        throws ValidationException, IpLookupException {
        // Returns defaultValue only for an absent key. A present child that cannot be read as a
        // double throws and does not fall back.
        JsonNode2 jsonInt = getChild(key);

        if (jsonInt != null) {
            return jsonInt.asDouble();

        }

        return defaultValue;
    }

    public int asInt() throws ValidationException, IpLookupException {
        throw new ValidationException();
    }

    /**
     * Return the integer key value associated to requested key
     *
     * @param key The JSON key to look for
     * @return The value obtained
     * @throws ValidationException
     */
    public int getInt(String key) throws ValidationException, IpLookupException {
        // Unlike getRequiredString, the thrown exception carries the missing key in its message.
        JsonNode2 jsonInt = getChild(key);

        if (jsonInt == null) {
            Log2.error("Node not found: " + key);

            throw new IpLookupException("Node not found: " + key);
        }

        return jsonInt.asInt();
    }

    /**
     * Return the integer key value associated to requested key
     *
     * @param key The JSON key to look for
     * @return The value obtained
     * @throws ValidationException
     */
    public Integer getIntOrDefault(String key, Integer defaultValue)
        throws ValidationException, IpLookupException {
        // A null defaultValue is returned as is, so callers can tell an absent key from a present
        // one.
        JsonNode2 jsonInt = getChild(key);

        if (jsonInt == null) {
            return defaultValue;
        } else {
            return jsonInt.asInt();
        }
    }

    public long asLong() throws ValidationException, IpLookupException {
        throw new ValidationException();
    }

    /**
     * Return the long key value associated to requested key
     *
     * @param key The JSON key to look for
     * @return The value obtained
     * @throws ValidationException
     */
    public Long getLongOrDefault(String key, long defaultValue)
        throws ValidationException, IpLookupException {
        JsonNode2 jsonInt = getChild(key);

        if (jsonInt == null) {
            return defaultValue;
        } else {
            return jsonInt.asLong();
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * Reads the child at key as an object holding a latitude field. A missing child and an
     * unreadable latitude both end in IpLookupException, but only the missing child is logged.
     */
    public double getLatitude(String key) throws ValidationException, IpLookupException {
        JsonNode2 node = getChild(key);

        if (node == null) {
            Log2.error("Node not found: " + key);

            throw new IpLookupException("Node not found: " + key);
        }

        try {
            return node.getDouble("latitude");
        } catch (Exception e) {
            throw new IpLookupException("field should have latitude: " + key);

        }
    }

    /**
     * Works the same way as getLatitude, but for the longitude field.
     */
    public double getLongitude(String key) throws ValidationException, IpLookupException {
        JsonNode2 node = getChild(key);

        if (node == null) {
            Log2.error("Node not found: " + key);

            throw new IpLookupException("Node not found: " + key);
        }

        try {
            return node.getDouble("longitude");
        } catch (Exception e) {
            throw new IpLookupException("field should have longitude: " + key);
        }
    }

    public String asString() throws ValidationException {
        throw new ValidationException();

    }

    /**
     * Only array nodes have a size. This default throws.
     */
    public int size() throws ValidationException {
        throw new ValidationException("not an array");
    }
}
