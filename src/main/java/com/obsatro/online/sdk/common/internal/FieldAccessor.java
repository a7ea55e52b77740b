/*
 * One shared instance that makes reflected fields accessible, so they can be read and written
 * despite their declared access.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Field;

/**
 * Opens fields for reflective reading and writing.
 */
final class FieldAccessor {
    private static final FieldAccessor INSTANCE = new FieldAccessor();

    static FieldAccessor getInstance() {
        return INSTANCE;
    }

    void makeAccessible(Field field) {
        field.setAccessible(true);
    }
}
