/*
 * Resources wrapper that holds its context only weakly. On each drawable load, it reports the
 * drawable to ResourceCache while that context is still reachable.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

class WeakContextResources extends BaseResources {
    private final WeakReference contextRef;

    public WeakContextResources(Context context, Resources baseResources) {
        super(baseResources);
        this.contextRef = new WeakReference(context);
    }

    @Override
    public Drawable getDrawable(int id) {
        Drawable drawable = getDrawableFromResources(id);
        Context context = (Context) this.contextRef.get();
        // A null drawable or a collected context skips the report; the drawable is returned either
        // way.
        if (drawable != null && context != null) {
            ResourceCache.getInstance().onDrawableLoaded(context, id, drawable);
        }
        return drawable;
    }
}
