package com.obsatro.online.sdk.common.internal;

/**
 * One name/value header line.
 */
public class Header extends KeyValueJson {

    public Header(String name, String value) {
        super(name, value);
    }

    public Header(String name, long value) {
        super(name, value);
    }

    public Header(String name, double value) {
        super(name, value);
    }

    public Header(String name, boolean value) {
        super(name, value);
    }

    /**
     * The header as written on the wire, "name: value".
     */
    public String toHeaderString() {
        return getKey() + ": " + getValue();
    }
}
