/*
 * Static helpers that take a context and a resource id. Color state lists are fetched through
 * ContextColors, and drawables through the shared ResourceCache instance.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public abstract class ResourceHelper {

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextColors.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ResourceCache.getInstance().loadDrawable(context, id);
    }
}
