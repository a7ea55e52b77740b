package com.obsatro.online.sdk.common.internal;

/**
 * Thrown when a JSON node is read by an index outside its children.
 */
public class JsonIndexException extends ValidationException {
    public JsonIndexException(String msg) {
        super(msg);
    }
}
