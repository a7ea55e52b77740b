package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Field;

public interface FieldNamer {

    /**
     * Returns a string for the given field.
     *
     * @param field the field to map
     * @return string for the field
     */
    String getFieldName(Field field);
}
