package com.obsatro.online.sdk.common.internal;

/**
 * A key/value pair that can describe itself as text and as a one-member JSON object.
 */
public class KeyValue extends KeyValuePair {

    public KeyValue(Object key, Object value) {
        super(key, value);
    }

    public String describe() {
        return key + "=" + value;
    }

    public String toJson() {
        String json = value instanceof String ? "\"" + JsonObject.escapeString((String) value) + "\"" : String.valueOf(value);
        return "{\"" + JsonObject.escapeString(String.valueOf(key)) + "\":" + json + "}";
    }
}
