package com.obsatro.online.sdk.common.internal;

import java.util.List;

/**
 * The headers of one HTTP exchange: those a request sends, or those a response brought back
 * (HttpHelper stores response header names lowercased). Unlike a plain HeaderMap, put replaces
 * the value of a header.
 */
public class ResponseHolder extends HeaderMap {

    public ResponseHolder() {
    }

    public ResponseHolder(String name, String value) {
        add(name, value);
    }

    /**
     * Header lines of the form "name: value". A null list gives no headers, and lines without a
     * colon are dropped.
     */
    public ResponseHolder(List<String> lines) {
        if (lines != null) {
            for (String line : lines) {
                addParsed(line);
            }
        }
    }

    /**
     * Replaces every header of that name by one with the given value.
     */
    @Override
    public void put(String name, String value) {
        removeByName(name);
        add(name, value);
    }

    /**
     * The content-length header as a number, or the default when it is absent or not a number.
     */
    public long getLongOr(long defaultValue) {
        String value = getValueIgnoreCase("content-length");
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Whether the content-encoding header names gzip.
     */
    public boolean isGzipped() {
        String value = getValueIgnoreCase("content-encoding");
        return value != null && value.toLowerCase().contains("gzip");
    }

    /**
     * Whether the content-type header names text: any text type, JSON, XML or JavaScript.
     */
    public boolean isText() {
        String value = getValueIgnoreCase("content-type");
        if (value == null) {
            return false;
        }
        String type = value.toLowerCase();
        return type.startsWith("text/") || type.contains("json") || type.contains("xml") || type.contains("javascript");
    }
}
