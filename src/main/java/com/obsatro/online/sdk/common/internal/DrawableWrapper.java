/*
 * Forwards drawing, sizing, state, tint, filter, alpha and level calls to a wrapped Drawable, so a
 * subclass overrides only what it changes. The wrapper registers itself as the inner drawable's
 * callback. The inner drawable's invalidate and schedule requests are then reissued as the
 * wrapper's own and reach whatever hosts the wrapper. Bounds and level changes are pushed down
 * from the wrapper's hooks. Tint, hotspot and auto-mirror calls go through DrawableCompat.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback
{

    /**
     * Most methods call into this directly, so a non-null drawable must be set before the wrapper
     * is drawn or measured.
     */
    private Drawable drawable;

    public DrawableWrapper(Drawable drawable)
    {
        setDrawable(drawable);
    }

    /**
     * Detaches the old drawable's callback before attaching the new one, so the old drawable can
     * no longer invalidate or schedule through this wrapper. Passing null only detaches.
     */
    public void setDrawable(Drawable drawable)
    {

        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations()
    {
        return drawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent()
    {
        return drawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight()
    {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth()
    {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight()
    {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth()
    {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity()
    {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding)
    {
        return drawable.getPadding(padding);
    }

    @Override
    public int[] getState()
    {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion()
    {
        return drawable.getTransparentRegion();
    }

    @Override
    public void invalidateDrawable(Drawable who)
    {
        // Ignores which drawable asked and invalidates the wrapper, whose own callback then
        // redraws the host.
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored()
    {
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public boolean isStateful()
    {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState()
    {
        drawable.jumpToCurrentState();
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        // The inner drawable takes the wrapper's bounds, so callers size only the wrapper.
        drawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level)
    {
        // Returns whether the inner drawable changed, which Drawable.setLevel uses to decide on a
        // redraw.
        return drawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(
        Drawable who,
        Runnable what,
        long when)
    {
        // Scheduling goes through the wrapper's own callback; who is ignored, as in
        // unscheduleDrawable.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha)
    {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored)
    {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(
        int configs)
    {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        drawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither)
    {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter)
    {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y)
    {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom)
    {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet)
    {
        return drawable.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor)
    {
        DrawableCompat.setTint(drawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint)
    {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode)
    {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart)
    {
        return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what)
    {
        unscheduleSelf(what);
    }

}
