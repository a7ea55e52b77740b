/*
 * Serves drawables through a shared cache while the Context given at construction is still
 * reachable, and straight from the wrapped Resources once it has been collected. The Context is
 * held only weakly, so this object does not keep it alive.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextResources extends BaseResources
     {
    private final WeakReference contextRef;

    public ContextResources(Context context, Resources resources)
    {
        super(resources);
        contextRef = new WeakReference(context);
    }

    public static boolean getDebugFlag()
    {
        return debugFlag;
    }

    public static boolean checkDebugFlag()
    {
        getDebugFlag();
        return false;
    }

    @Override
    public Drawable getDrawable(int id)
    {
        // The reference is read once into a local so that the null check and the cache call see
        // the same Context.
        Context context = (Context)contextRef.get();
        if(context != null)
            return ResourceCache.getInstance().loadDrawable(context, this, id);
        else
            return getDrawableFromResources(id);
    }

    private static boolean debugFlag;
}
