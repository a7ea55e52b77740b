package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Field;

/**
 * Decides which classes and fields are left out of JSON, per direction.
 */
public interface ExclusionRules {
    boolean excludesClass(Class type, boolean serialize);

    boolean excludesField(Field field, boolean serialize);
}
