/*
 * Reads styled attribute values. Whenever the attribute holds a nonzero resource reference, it
 * prefers a lookup through ResourceHelper; otherwise it falls back to the array's own conversion.
 * The same pattern serves colour state lists from TypedArray and AttributeReader and drawables
 * from TypedArray. Fonts become a FontHandle or null, and two helpers test the system font scale.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public abstract class TypedArrayHelper {

    public static ColorStateList getColorStateList(
            Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            // A literal colour has no resource id, so getResourceId returns the default 0 and the
            // array converts the value itself. A null from ResourceHelper also falls through to
            // that conversion.
            if (resourceId != 0) {
                ColorStateList value =
                        ResourceHelper.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getColorStateList(index);
    }

    /**
     * Get attribute as a color state list, maybe contained indirectly in a style, using {@link ResourceHelper#getColorStateList(Context, int)}.
     */
    public static ColorStateList getColorStateList(
            Context context, AttributeReader a, int attributeId) {
        if (a.hasValue(attributeId)) {
            int resourceId = a.getResourceId(attributeId, 0);
            if (resourceId != 0) {
                ColorStateList value =
                        ResourceHelper.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getColorStateList(attributeId);
    }

    public static Drawable getDrawable(
            Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = ResourceHelper.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getDrawable(index);
    }

    /**
     * Lets a caller fall back to another attribute: if index 3 is unset and defaultIndex is 5, it
     * returns 5 without checking that index.
     */
    static int valueIndexOrDefault(TypedArray a, int index, int defaultIndex) {
        if (a.hasValue(index)) {
            return index;
        }
        return defaultIndex;
    }

    public static FontHandle getFont(
            Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int fontResourceId = a.getResourceId(index, 0);
            if (fontResourceId != 0) {
                return new FontHandle(context, fontResourceId);
            }
        }
        // Null means the attribute is absent or is not a resource reference.
        return null;
    }

    public static boolean isLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // A scale of 1.3 counts as large while 1.15 does not; any scale of 2.0 or above also
        // passes isExtraLargeFontScale.
        return configuration.fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2.0f;
    }

}
