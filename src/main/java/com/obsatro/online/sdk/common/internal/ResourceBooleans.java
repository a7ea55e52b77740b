/*
 * Resolves a theme attribute through AttributeResolver and reads it as a boolean.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads boolean theme attributes.
 */
public abstract class ResourceBooleans {
    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        TypedValue typedValue = AttributeResolver.resolve(context, attributeResId);
        // Only a TYPE_INT_BOOLEAN value counts, with nonzero data meaning true. A missing
        // attribute or one of another type yields the default.
        return (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN)
                ? typedValue.data != 0
                : defaultValue;
    }
}
