package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON object node: keyed children in insertion order. TypedList reuses it for arrays.
 */
public class JsonNode extends JsonNode2 {
    protected final List<JsonNode2> children = new ArrayList<>();

    public JsonNode(String key) {
        super(key);
    }

    /**
     * Array elements carry no key; anything else is a parse error.
     */
    protected static void requireKey(String expected, String key) {
        if (!expected.equals(key)) {
            throw new IllegalArgumentException("unexpected key [" + key + "], expected [" + expected + "]");
        }
    }

    public void addChild(JsonNode2 child) {
        addItem(child);
    }

    public void addChildren(List<JsonNode2> nodes) {
        for (JsonNode2 node : nodes) {
            addItem(node);
        }
    }

    public void addItem(JsonNode2 child) {
        children.add(child);
    }

    /**
     * Whether a child has this key.
     */
    public boolean containsName(String name) throws ValidationException {
        return getChild(name) != null;
    }

    /**
     * The first child with this key, or null.
     */
    @Override
    public JsonNode2 getChild(String key) {
        for (JsonNode2 child : children) {
            if (child.getKey().equals(key)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public TypedList getArray(String key) throws ValidationException {
        JsonNode2 child = getChild(key);
        if (child == null) {
            return null;
        }
        if (!child.isArray()) {
            throw new ValidationException("not an array: " + key);
        }
        return (TypedList) child;
    }

    @Override
    public JsonNode2 getElement(int index) throws JsonIndexException {
        if (index < 0 || index >= children.size()) {
            throw new JsonIndexException("index " + index + " outside 0.." + (children.size() - 1));
        }
        return children.get(index);
    }

    @Override
    public int size() {
        return children.size();
    }

    /**
     * The children as JSON, comma separated. Arrays get their key here, since their own text is
     * only the bracketed elements.
     */
    public String childrenToString() {
        StringBuilder sb = new StringBuilder();
        for (JsonNode2 child : children) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            if (child.isArray() && !child.getKey().isEmpty()) {
                sb.append("\"").append(JsonObject.escapeString(child.getKey())).append("\":");
            }
            sb.append(child);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        String body = "{" + childrenToString() + "}";
        return getKey().isEmpty() ? body : "\"" + JsonObject.escapeString(getKey()) + "\":" + body;
    }
}
