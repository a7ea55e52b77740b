package com.obsatro.online.sdk.common.internal;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources over the same assets, metrics and configuration as a given Resources, for subclasses
 * that change how drawables load.
 */
public class BaseResources extends Resources {
    public BaseResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    /** Loads the drawable the plain way, without the subclass's handling. */
    public final Drawable getDrawableFromResources(int id) throws NotFoundException {
        return super.getDrawable(id);
    }
}
