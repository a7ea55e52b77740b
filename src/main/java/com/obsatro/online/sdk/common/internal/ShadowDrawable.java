package com.obsatro.online.sdk.common.internal;

import android.graphics.drawable.Drawable;

/**
 * A background drawable that draws an elevation shadow; ShadowUtils updates it from its view.
 */
public abstract class ShadowDrawable extends Drawable {
    public abstract void setElevation(float elevation);

    /** Whether the shadow depends on the parents' elevation and must be refreshed. */
    public abstract boolean needsUpdate();

    /** Sets the summed elevation of the view's parents. */
    public abstract void setOffset(float parentElevation);
}
