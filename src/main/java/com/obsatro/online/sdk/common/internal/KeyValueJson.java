/*
 * Key/value pair stored as strings; the int, long, double and boolean constructors store their
 * value's string form. toJson renders the pair as a one-entry JSON object.
 */
package com.obsatro.online.sdk.common.internal;

public class KeyValueJson extends KeyValue {

    public KeyValueJson(String k, String v) {
        super(k, v);
    }

    public KeyValueJson(String k, int   v) { this(k, "" + v); }
    public KeyValueJson(String k, long  v) {
        this(k, "" + v);
    }
    public KeyValueJson(String k, double v) {
        this(k, "" + v);
    }
    public KeyValueJson(String k, boolean v) {
        this(k, "" + v);
    }

    @Override
    public String describe() {
        return "" + getKey() + "=" + getValue();
    }

    @Override
    public String toJson() {
        // The key is inserted as it is, without escaping.
        return "{\"" + getKey() + "\":" + getJsonValue() + "}";
    }

    public String getKey() {
        return ((String) key).toString();
    }

    public String getValue() {
        return ((String) value).toString();
    }

    /**
     * Values that JsonObject.isJsonLiteral accepts are written bare, and all others are quoted and
     * escaped, so a value from a numeric constructor can come out unquoted.
     */
    public String getJsonValue() {
        String value = getValue();
        if (! JsonObject.isJsonLiteral(value)) {
            return "\"" + JsonObject.escapeString(value) + "\"";
        }
        return value;
    }

    public KeyValueJson withKey(String k) {
        return new KeyValueJson(k, getValue());
    }

    @Override
    public String toString() {
        return toJson();
    }
}
