/*
 * Collects key/value string pairs in insertion order and renders them either as a flat JSON object
 * (toJson) or as a URL query string (toString). Keys are checked when put is called, while values
 * are escaped or encoded only at render time.
 */
package com.obsatro.online.sdk.common.internal;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QueryParams extends ObjectSerializer {
    final List<KeyValueJson> params = new ArrayList();

    private static String validateName(String name) {
        try {
            // A name passes only if URL encoding leaves it unchanged. For example, "page_size"
            // passes, but "a b" encodes to "a+b" and is rejected.
            if (name.equals(URLEncoder.encode(name, "UTF-8"))) {
                return name;
            }
            throw new IllegalArgumentException("invalid parameter name: " + name);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public String toJson() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        boolean isFirst = true;
        for (KeyValueJson kv : this.params) {
            if (isFirst) {
                isFirst = false;
            } else {
                json.append(",");
            }
            // Backslashes are doubled before quotes are escaped; the reverse order would double
            // the backslash added for each quote. Keys are written raw because put has already
            // validated them.
            json.append("\"" + kv.getKey() + "\":\"" + kv.getValue().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        json.append("}");
        return json.toString();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public QueryParams putDouble(String key, double value) {
        return put(key, "" + value);
    }

    public QueryParams putInt(String key, int value) {
        return put(key, "" + value);
    }

    public QueryParams putDate(String key, GeoPoint value) {
        return put(key, "" + value.serialize());
    }

    public QueryParams putValue(String key, Bounds value) {
        return put(key, "" + value.describe());
    }

    public QueryParams put(String key, String value) {
        try {
            // Duplicate keys are kept, each added as a separate pair.
            this.params.add(new KeyValueJson(validateName(key), value));
            return this;
        } catch (Exception ex) {
            Log2.traceException(ex);
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    public void addAll(QueryParams visitor) {
        this.params.addAll(visitor.params);
    }

    public int size() {
        return this.params.size();
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        boolean isFirst = true;
        for (KeyValueJson kv : this.params) {
            if (isFirst) {
                isFirst = false;
            } else {
                buffer.append("&");
            }
            buffer.append(kv.getKey());
            buffer.append("=");
            try {
                // If encoding fails, the error is logged and the pair is left as "key=" with no
                // value.
                buffer.append(URLEncoder.encode(kv.getValue(), "UTF-8"));
            } catch (Exception e) {
                Log2.error("cannot encode " + kv.getValue() + " :" + e);
            }
        }
        return buffer.toString();
    }
}
