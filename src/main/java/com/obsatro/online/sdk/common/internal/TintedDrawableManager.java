/*
 * Process-wide singleton that installs a set of hooks on the shared ResourceCache, choosing how
 * theme colors tint specific drawable ids. initialize() builds the instance, takes the cache
 * singleton and passes it the hook object, and getInstance() triggers this lazily on first use.
 * The hooks map ids to color-filter tints, color state lists, layered rating-bar drawables,
 * per-layer tints and a filter mode. The instance getters forward to that cache. Static entry
 * points lock the class, while instance methods lock the instance.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class TintedDrawableManager {
    /**
     * Default filter mode: SRC_IN keeps the drawable's alpha and paints its visible pixels in the
     * tint color.
     */
    private static final PorterDuff.Mode tintMode;
    private static TintedDrawableManager instance;

    static {
        tintMode = PorterDuff.Mode.SRC_IN;
    }

    private ResourceCache delegate;

    /**
     * Class-level synchronization stops two threads from each creating an instance on the first
     * call.
     */
    public static synchronized TintedDrawableManager getInstance() {
        if (instance == null)
            initialize();
        return instance;
    }

    public static synchronized PorterDuffColorFilter createTintFilter(int color, PorterDuff.Mode mode) {
        return ResourceCache.getColorFilter(color, mode);
    }

    /**
     * Idempotent: once instance is set, later calls do nothing, so the hooks are installed only
     * once.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            instance = new TintedDrawableManager();
            // The delegate is the cache's own singleton, so the hooks set next act on that shared
            // cache.
            instance.delegate = ResourceCache.getInstance();
            instance.delegate.setHooks(new ResourceCache.Hooks() {
                // Plain ids get a colorControlNormal filter in tintWithColorFilter.
                private final int[] plainIds = new int[]{DrawableIds.searchFieldDefault, DrawableIds.textFieldDefault, DrawableIds.shareActionPack};
                // Edge ids get the colorControlNormal state list in getTintList.
                private final int[] edgeIds = new int[]{DrawableIds.commitSearchIcon, DrawableIds.seekBarTickMark, DrawableIds.shareIcon, DrawableIds.copyIcon, DrawableIds.cutIcon, DrawableIds.selectAllIcon, DrawableIds.pasteIcon};
                // Activated ids get a colorControlActivated filter.
                private final int[] activatedIds = new int[]{DrawableIds.textFieldActivated, DrawableIds.searchFieldActivated, DrawableIds.actionModeBackgroundTopAlpha, DrawableIds.textCursor, DrawableIds.selectHandleLeft, DrawableIds.selectHandleMiddle, DrawableIds.selectHandleRight};
                // Multiply ids get the background color with MULTIPLY instead of SRC_IN.
                private final int[] multiplyIds = new int[]{DrawableIds.popupBackground, DrawableIds.actionModeBackgroundInternal, DrawableIds.hardkeyMenuPanel};
                // Highlight ids get the default tint color list.
                private final int[] highlightIds = new int[]{DrawableIds.tabIndicator, DrawableIds.searchField};
                // These ids get the checkable-button tint list.
                private final int[] rippleIds = new int[]{DrawableIds.checkButton, DrawableIds.radioButton, DrawableIds.checkButtonAnimated, DrawableIds.radioButtonAnimated};

                // Linear scan, so order within a group does not matter; an empty group matches
                // nothing.
                private boolean contains(int[] ids, int id) {
                    for (int candidate : ids) {
                        if (candidate == id)
                            return true;
                    }
                    return false;
                }

                private ColorStateList createDefaultList(Context context) {
                    // Color 0 is fully transparent, so the default state shows no tint while the
                    // other states still get colors.
                    return createTintList(context, 0);
                }

                // ColorStateList uses the first entry whose state set matches, so disabled beats
                // pressed and focused, and the empty set placed last acts as the default. Pressed
                // and focused both use compositeColors of the highlight color with the given
                // color.
                private ColorStateList createTintList(Context context, int color) {
                    int[][] states = new int[4][];
                    int[] colors = new int[4];
                    int accent = ThemeColors.getThemeAttrColor(context, ThemeAttrs.colorControlHighlight);
                    int base = ThemeColors.getDisabledThemeAttrColor(context, ThemeAttrs.colorButtonNormal);
                    states[0] = ThemeColors.DISABLED_STATE_SET;
                    colors[0] = base;
                    states[1] = ThemeColors.PRESSED_STATE_SET;
                    colors[1] = ColorBlending.compositeColors(accent, color);
                    states[2] = ThemeColors.FOCUSED_STATE_SET;
                    colors[2] = ColorBlending.compositeColors(accent, color);
                    states[3] = ThemeColors.EMPTY_STATE_SET;
                    colors[3] = color;
                    return new ColorStateList(states, colors);
                }

                private ColorStateList createSecondaryList(Context context) {
                    return createTintList(context, ThemeColors.getThemeAttrColor(context, ThemeAttrs.colorAccent));
                }

                private ColorStateList createPrimaryList(Context context) {
                    return createTintList(context, ThemeColors.getThemeAttrColor(context, ThemeAttrs.colorButtonNormal));
                }

                // Switch thumb list with disabled, checked (colorControlActivated) and default
                // states. When the theme gives a stateful list for the thumb attribute, its
                // disabled and default colors are reused. Otherwise they come from the disabled
                // and plain theme colors of that attribute.
                private ColorStateList createButtonList(Context context) {
                    int[][] states = new int[3][];
                    int[] colors = new int[3];
                    int base = ThemeAttrs.colorSwitchThumbNormal;
                    ColorStateList baseList = ThemeColors.getThemeAttrColorStateList(context, base);
                    if (baseList != null && baseList.isStateful()) {
                        states[0] = ThemeColors.DISABLED_STATE_SET;
                        colors[0] = baseList.getColorForState(states[0], 0);
                        states[1] = ThemeColors.CHECKED_STATE_SET;
                        colors[1] = ThemeColors.getThemeAttrColor(context, ThemeAttrs.colorControlActivated);
                        states[2] = ThemeColors.EMPTY_STATE_SET;
                        colors[2] = baseList.getDefaultColor();
                    } else {
                        states[0] = ThemeColors.DISABLED_STATE_SET;
                        colors[0] = ThemeColors.getDisabledThemeAttrColor(context, base);
                        states[1] = ThemeColors.CHECKED_STATE_SET;
                        colors[1] = ThemeColors.getThemeAttrColor(context, ThemeAttrs.colorControlActivated);
                        states[2] = ThemeColors.EMPTY_STATE_SET;
                        colors[2] = ThemeColors.getThemeAttrColor(context, base);
                    }
                    return new ColorStateList(states, colors);
                }

                // Builds a background / secondary progress / tiled progress layer stack from the star bitmaps
                private LayerDrawable createRippleLayer(ResourceCache cache, Context context, int dimenResId) {
                    // Side length in pixels of each square star layer.
                    int size = context.getResources().getDimensionPixelSize(dimenResId);
                    Drawable background = cache.getDrawable(context, DrawableIds.star);
                    Drawable rippleInset = cache.getDrawable(context, DrawableIds.halfStar);
                    BitmapDrawable backgroundBitmap;
                    BitmapDrawable progressBitmap;
                    // A bitmap star already at the target size is reused as it is; anything else
                    // is drawn into a new size-by-size ARGB_8888 bitmap. The progress layer always
                    // gets its own BitmapDrawable, so the tiling set below applies to that layer
                    // only.
                    if (background instanceof BitmapDrawable && background.getIntrinsicWidth() == size && background.getIntrinsicHeight() == size) {
                        backgroundBitmap = (BitmapDrawable) background;
                        progressBitmap = new BitmapDrawable(backgroundBitmap.getBitmap());
                    } else {
                        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        background.setBounds(0, 0, size, size);
                        background.draw(canvas);
                        backgroundBitmap = new BitmapDrawable(bitmap);
                        progressBitmap = new BitmapDrawable(bitmap);
                    }
                    // Drawn wider than one star, the bitmap repeats horizontally; for example, a
                    // width of 240 px with size 48 shows five copies.
                    progressBitmap.setTileModeX(Shader.TileMode.REPEAT);
                    BitmapDrawable secondaryProgress;
                    if (rippleInset instanceof BitmapDrawable && rippleInset.getIntrinsicWidth() == size && rippleInset.getIntrinsicHeight() == size) {
                        secondaryProgress = (BitmapDrawable) rippleInset;
                    } else {
                        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        rippleInset.setBounds(0, 0, size, size);
                        rippleInset.draw(canvas);
                        secondaryProgress = new BitmapDrawable(bitmap);
                    }
                    // The layer ids set next are what tintDrawable looks up to tint each layer
                    // separately.
                    LayerDrawable ripple = new LayerDrawable(new Drawable[]{backgroundBitmap, secondaryProgress, progressBitmap});
                    ripple.setId(0, android.R.id.background);
                    ripple.setId(1, android.R.id.secondaryProgress);
                    ripple.setId(2, android.R.id.progress);
                    return ripple;
                }

                // mutate() comes first so the filter does not spread to other drawables sharing
                // the same constant state. A null mode falls back to SRC_IN.
                private void applyFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
                    drawable = drawable.mutate();
                    drawable.setColorFilter(TintedDrawableManager.createTintFilter(color, mode == null ? tintMode : mode));
                }


                @Override
                public boolean tintWithColorFilter(Context context, int drawableId, Drawable drawable) {
                    // Local default that only the multiply group overrides.
                    PorterDuff.Mode tintMode = TintedDrawableManager.tintMode;
                    int colorAttr;
                    boolean applyTint;
                    int alpha;
                    // Groups are tested in order and the first match wins. Unmatched ids get no
                    // filter and return false.
                    if (contains(plainIds, drawableId)) {
                        colorAttr = ThemeAttrs.colorControlNormal;
                        applyTint = true;
                        alpha = -1;
                    } else if (contains(activatedIds, drawableId)) {
                        colorAttr = ThemeAttrs.colorControlActivated;
                        applyTint = true;
                        alpha = -1;
                    } else if (contains(multiplyIds, drawableId)) {
                        tintMode = PorterDuff.Mode.MULTIPLY;
                        colorAttr = android.R.attr.colorBackground;
                        applyTint = true;
                        alpha = -1;
                    } else if (drawableId == DrawableIds.listDivider) {
                        colorAttr = android.R.attr.colorForeground;
                        applyTint = true;
                        // Rounds to 41 of 255, about 16% opacity for dividers.
                        alpha = Math.round(40.8f);
                    } else if (drawableId == DrawableIds.dialogBackground) {
                        colorAttr = android.R.attr.colorBackground;
                        applyTint = true;
                        alpha = -1;
                    } else {
                        colorAttr = 0;
                        applyTint = false;
                        alpha = -1;
                    }
                    // Returns true only when a filter was applied, marking the id as handled.
                    if (applyTint) {
                        drawable = drawable.mutate();
                        int color = ThemeColors.getThemeAttrColor(context, colorAttr);
                        drawable.setColorFilter(TintedDrawableManager.createTintFilter(color, tintMode));
                        if (alpha != -1)
                            drawable.setAlpha(alpha);
                        return true;
                    }
                    return false;
                }

                @Override
                public ColorStateList getTintList(Context context, int resId) {
                    if (resId == DrawableIds.editText)
                        return ResourceHelper.getColorStateList(context, ColorListIds.editTextTint);
                    if (resId == DrawableIds.switchTrack)
                        return ResourceHelper.getColorStateList(context, ColorListIds.switchTrackTint);
                    if (resId == DrawableIds.switchThumb)
                        return createButtonList(context);
                    if (resId == DrawableIds.defaultButton)
                        return createPrimaryList(context);
                    if (resId == DrawableIds.borderlessButton)
                        return createDefaultList(context);
                    if (resId == DrawableIds.coloredButton)
                        return createSecondaryList(context);
                    if (resId == DrawableIds.spinnerActionBar || resId == DrawableIds.spinnerTextField)
                        return ResourceHelper.getColorStateList(context, ColorListIds.spinnerTint);
                    if (contains(edgeIds, resId))
                        return ThemeColors.getThemeAttrColorStateList(context, ThemeAttrs.colorControlNormal);
                    if (contains(highlightIds, resId))
                        return ResourceHelper.getColorStateList(context, ColorListIds.defaultTint);
                    if (contains(rippleIds, resId))
                        return ResourceHelper.getColorStateList(context, ColorListIds.checkableButtonTint);
                    if (resId == DrawableIds.seekBarThumb)
                        return ResourceHelper.getColorStateList(context, ColorListIds.seekThumbTint);
                    return null;
                }

                @Override
                public Drawable createDrawable(ResourceCache cache, Context context, int resId) {
                    if (resId == DrawableIds.actionModeBackgroundTop)
                        return new LayerDrawable(new Drawable[]{cache.getDrawable(context, DrawableIds.actionModeBackgroundInternal), cache.getDrawable(context, DrawableIds.actionModeBackgroundTopAlpha)});
                    if (resId == DrawableIds.ratingBar)
                        return createRippleLayer(cache, context, DimenIds.starBig);
                    if (resId == DrawableIds.ratingBarIndicator)
                        return createRippleLayer(cache, context, DimenIds.starMedium);
                    if (resId == DrawableIds.ratingBarSmall)
                        return createRippleLayer(cache, context, DimenIds.starSmall);
                    return null;
                }

                @Override
                public boolean tintDrawable(Context context, int resId, Drawable drawable) {
                    if (resId == DrawableIds.seekBarTrack) {
                        // The cast requires this id to resolve to a LayerDrawable; anything else
                        // throws ClassCastException. Background and secondary layers take
                        // colorControlNormal, and progress takes colorControlActivated.
                        LayerDrawable layer = (LayerDrawable) drawable;
                        Drawable bg = layer.findDrawableByLayerId(android.R.id.background);
                        int color = ThemeAttrs.colorControlNormal;
                        applyFilter(bg, ThemeColors.getThemeAttrColor(context, color), tintMode);
                        applyFilter(layer.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColors.getThemeAttrColor(context, color), tintMode);
                        applyFilter(layer.findDrawableByLayerId(android.R.id.progress), ThemeColors.getThemeAttrColor(context, ThemeAttrs.colorControlActivated), tintMode);
                        return true;
                    }
                    // Rating bars tint the background with the disabled control color, and both
                    // progress layers with colorControlActivated.
                    if (resId == DrawableIds.ratingBar || resId == DrawableIds.ratingBarIndicator || resId == DrawableIds.ratingBarSmall) {
                        LayerDrawable layer = (LayerDrawable) drawable;
                        applyFilter(layer.findDrawableByLayerId(android.R.id.background), ThemeColors.getDisabledThemeAttrColor(context, ThemeAttrs.colorControlNormal), tintMode);
                        Drawable secondary = layer.findDrawableByLayerId(android.R.id.secondaryProgress);
                        int color = ThemeAttrs.colorControlActivated;
                        applyFilter(secondary, ThemeColors.getThemeAttrColor(context, color), tintMode);
                        applyFilter(layer.findDrawableByLayerId(android.R.id.progress), ThemeColors.getThemeAttrColor(context, color), tintMode);
                        return true;
                    }
                    return false;
                }

                @Override
                public PorterDuff.Mode getTintMode(int resId) {
                    // Only the switch thumb multiplies; null leaves the mode to the caller.
                    return resId == DrawableIds.switchThumb ? PorterDuff.Mode.MULTIPLY : null;
                }
            });
        }
    }

    /**
     * Static pass-through to the cache's tint application.
     */
    static void applyTint(Drawable drawable, TintConfig info, int[] stateSet) {
        ResourceCache.applyTint(drawable, info, stateSet);
    }

    /**
     * Forwards to the delegate cache under the instance lock.
     */
    public synchronized Drawable getDrawable(Context context, int resId) {
        return delegate.getDrawable(context, resId);
    }

    /**
     * Uses the cache's getTintList for the lookup, not the hook directly.
     */
    synchronized ColorStateList getColorStateList(Context context, int resId) {
        return delegate.getTintList(context, resId);
    }
}
