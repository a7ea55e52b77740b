/*
 * Tints a CompoundButton's button drawable and loads its drawable, tint list and tint mode from
 * layout attributes. The setters record a tint or mode with a flag and reapply at once.
 * applyButtonTint wraps and mutates the current drawable so the tint does not alter state shared
 * with other users of that drawable, then sets it back on the button. refreshIfNeeded gates
 * reapplication so only every other call does work.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

class CompoundButtonTintHelper {
    private ColorStateList buttonTint = null;
    private PorterDuff.Mode buttonTintMode = null;
    private final CompoundButton button;
    /**
     * These flags, not null checks, decide what is applied, so a null tint set through
     * setButtonTint is still passed on.
     */
    private boolean hasTint = false;
    private boolean hasTintMode = false;
    private boolean ignoreNextRefresh;

    CompoundButtonTintHelper(CompoundButton compoundButton) {
        this.button = compoundButton;
    }

    void applyButtonTint() {
        Drawable drawable = androidx.core.widget.CompoundButtonCompat.getButtonDrawable(this.button);
        if (drawable != null && (this.hasTint || this.hasTintMode)) {
            Drawable tinted = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
            if (this.hasTint) {
                androidx.core.graphics.drawable.DrawableCompat.setTintList(tinted, this.buttonTint);
            }
            if (this.hasTintMode) {
                androidx.core.graphics.drawable.DrawableCompat.setTintMode(tinted, this.buttonTintMode);
            }
            // Copies the button's current drawable state so a stateful tint shows the right colour
            // at once.
            if (tinted.isStateful()) {
                tinted.setState(this.button.getDrawableState());
            }
            this.button.setButtonDrawable(tinted);
        }
    }

    ColorStateList getButtonTint() {
        return this.buttonTint;
    }

    PorterDuff.Mode getButtonTintMode() {
        return this.buttonTintMode;
    }

    void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        Context context = this.button.getContext();
        AttributeReader reader = AttributeReader.obtainWithStyle(context, attributeSet, StyleableAttributes.attrsPadding, defStyleAttr, 0);
        // Saves the raw attribute data for the button from the reader's typed array before any
        // attribute is read.
        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(this.button, this.button.getContext(), StyleableAttributes.attrsPadding, attributeSet, reader.getTypedArray(), defStyleAttr, 0);
        try {
            // The fallback drawable attribute is only read when the first one did not set a drawable
            boolean drawableSet = false;
            int drawableCompatAttr = StyleableAttributes.ATTRS_PADDING_INDEX_1;
            if (reader.hasValue(drawableCompatAttr)) {
                int resourceId = reader.getResourceId(drawableCompatAttr, 0);
                if (resourceId != 0) {
                    // A missing resource here is swallowed so loading can fall back to the other
                    // drawable attribute; the fallback load below has no such guard and throws.
                    try {
                        this.button.setButtonDrawable(ResourceHelper.getDrawable(this.button.getContext(), resourceId));
                        drawableSet = true;
                    } catch (Resources.NotFoundException e) {
                    }
                }
            }
            int drawableAttr = StyleableAttributes.ATTRS_PADDING_INDEX_0;
            if (!drawableSet && reader.hasValue(drawableAttr)) {
                int resourceId = reader.getResourceId(drawableAttr, 0);
                if (resourceId != 0) {
                    this.button.setButtonDrawable(ResourceHelper.getDrawable(this.button.getContext(), resourceId));
                }
            }
            int tintAttr = StyleableAttributes.ATTRS_PADDING_INDEX_2;
            if (reader.hasValue(tintAttr)) {
                // Applied through CompoundButtonCompat on the button rather than by calling this
                // helper's setters directly.
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.button, reader.getColorStateList(tintAttr));
            }
            int tintModeAttr = StyleableAttributes.ATTRS_PADDING_INDEX_3;
            if (reader.hasValue(tintModeAttr)) {
                androidx.core.widget.CompoundButtonCompat.setButtonTintMode(this.button, ViewUtils2.toPorterDuffMode(reader.getInt(tintModeAttr, -1), null));
            }
        } finally {
            // Runs even when a drawable lookup throws, so the typed array is returned before the
            // exception propagates.
            reader.recycle();
        }
    }

    /**
     * Alternates on each call: the first applies the tint and sets the flag, the next only clears
     * it, so three calls in a row apply, skip, apply.
     */
    void refreshIfNeeded() {
        if (this.ignoreNextRefresh) {
            this.ignoreNextRefresh = false;
        } else {
            this.ignoreNextRefresh = true;
            applyButtonTint();
        }
    }

    /**
     * Marks the tint as set even for null and reapplies immediately, rewrapping the drawable on
     * each call.
     */
    void setButtonTint(ColorStateList colorStateList) {
        this.buttonTint = colorStateList;
        this.hasTint = true;
        applyButtonTint();
    }

    void setButtonTintMode(PorterDuff.Mode mode) {
        this.buttonTintMode = mode;
        this.hasTintMode = true;
        applyButtonTint();
    }
}
