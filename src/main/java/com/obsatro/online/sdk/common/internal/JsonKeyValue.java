/*
 * Wraps a single key and value pair and renders it either as "key=value" or as a one-member JSON
 * object. Both are built from the toString of the stored key and value, and toString returns the
 * JSON form.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class JsonKeyValue extends ObjectSerializer {

    private final KeyValuePair pair;

    public JsonKeyValue(Object key, Object value) {
        this.pair = new KeyValuePair(key, value);
    }

    public String toKeyValueString() {
        return getKey() + "=" + getValue();
    }

    public String toJsonString() {
        // The value is left unquoted when JsonObject.isJsonLiteral accepts its text; otherwise,
        // for key "a" and value "x", the result is {"a":"x"}. Key and value text are inserted
        // verbatim.
        if (JsonObject.isJsonLiteral(getValueString())) {
            return "{\"" + getKey() + "\":" + getValue() + "}";
        } else {
            return "{\"" + getKey() + "\":\"" + getValue() + "\"}";
        }
    }

    public String getKey() {
        return pair.key.toString();
    }

    public Object getValue() {
        return pair.value;
    }

    public String getValueString() {
        return pair.value.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
