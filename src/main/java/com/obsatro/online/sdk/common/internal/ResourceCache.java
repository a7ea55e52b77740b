package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LruCache;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.WeakHashMap;

/**
 * Process-wide drawable loader that applies the tint rules of the installed Hooks. Without hooks
 * drawables come back as their resources load them.
 */
public final class ResourceCache {

    /**
     * Tint rules for known drawable ids.
     */
    public interface Hooks {
        Drawable createDrawable(ResourceCache cache, Context context, int resId);

        boolean tintDrawable(Context context, int resId, Drawable drawable);

        ColorStateList getTintList(Context context, int resId);

        boolean tintWithColorFilter(Context context, int resId, Drawable drawable);

        PorterDuff.Mode getTintMode(int resId);
    }

    private static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    private static final LruCache<Integer, PorterDuffColorFilter> colorFilters = new LruCache<>(6);
    private static ResourceCache instance;

    /** Tint lists the hooks gave, per context and drawable id; contexts are held weakly. */
    private final WeakHashMap<Context, SparseArray<ColorStateList>> tintLists = new WeakHashMap<>();
    private Hooks hooks;

    public static synchronized ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }

    public synchronized void setHooks(Hooks hooks) {
        this.hooks = hooks;
    }

    /**
     * The hooks may build the drawable themselves; otherwise it is loaded through the context.
     */
    public synchronized Drawable loadDrawable(Context context, int resId) {
        Drawable drawable = hooks != null ? hooks.createDrawable(this, context, resId) : null;
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resId);
        }
        return drawable != null ? tint(context, resId, drawable) : null;
    }

    /**
     * Loads through the resources' plain path, so a Resources wrapper calling in does not come
     * back to itself.
     */
    public synchronized Drawable loadDrawable(Context context, BaseResources resources, int resId) {
        Drawable drawable = resources.getDrawableFromResources(resId);
        return drawable != null ? tint(context, resId, drawable) : null;
    }

    /**
     * Returns true when the hooks tinted the drawable with a colour filter.
     */
    public synchronized boolean onDrawableLoaded(Context context, int resId, Drawable drawable) {
        return hooks != null && hooks.tintWithColorFilter(context, resId, drawable);
    }

    public synchronized ColorStateList getTintList(Context context, int resId) {
        SparseArray<ColorStateList> known = tintLists.get(context);
        ColorStateList tintList = known != null ? known.get(resId) : null;
        if (tintList == null && hooks != null) {
            tintList = hooks.getTintList(context, resId);
            if (tintList != null) {
                if (known == null) {
                    known = new SparseArray<>();
                    tintLists.put(context, known);
                }
                known.append(resId, tintList);
            }
        }
        return tintList;
    }

    /**
     * A tint list wins; otherwise the hooks tint the drawable in place, by layers or by colour
     * filter.
     */
    private Drawable tint(Context context, int resId, Drawable drawable) {
        ColorStateList tintList = getTintList(context, resId);
        if (tintList != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(drawable, tintList);
            PorterDuff.Mode mode = hooks != null ? hooks.getTintMode(resId) : null;
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
            }
        } else if (hooks == null || !hooks.tintDrawable(context, resId, drawable)) {
            onDrawableLoaded(context, resId, drawable);
        }
        return drawable;
    }

    /**
     * Filters are shared by colour and mode.
     */
    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
        int key = (31 + color) * 31 + mode.hashCode();
        PorterDuffColorFilter filter = colorFilters.get(key);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, mode);
            colorFilters.put(key, filter);
        }
        return filter;
    }

    /**
     * Sets the filter for the tint's colour in the given state, or clears it when the tint has
     * neither list nor mode. A drawable whose mutate gives another instance is left as it is.
     */
    static void applyTint(Drawable drawable, TintConfig tint, int[] state) {
        if (drawable.mutate() != drawable) {
            return;
        }
        if (tint.hasTintList || tint.hasTintMode) {
            ColorStateList tintList = tint.hasTintList ? tint.tintList : null;
            PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : DEFAULT_MODE;
            drawable.setColorFilter(tintList == null || mode == null ? null
                    : getColorFilter(tintList.getColorForState(state, Color.TRANSPARENT), mode));
        } else {
            drawable.clearColorFilter();
        }
        if (Build.VERSION.SDK_INT <= 23) {
            // Older platforms don't redraw on a colour filter change by themselves.
            drawable.invalidateSelf();
        }
    }
}
