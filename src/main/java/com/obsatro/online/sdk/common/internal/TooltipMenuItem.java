/*
 * Extends MenuItem with tooltip and content-description setters that return TooltipMenuItem, so
 * calls to them can be chained. The overridden setters declared here keep MenuItem as their return
 * type.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

public interface TooltipMenuItem extends MenuItem {
    @Override
    MenuItem setAlphabeticShortcut(char alphaChar, int alphaModifiers);
    TooltipMenuItem setTooltipText(CharSequence tooltipText);
    TooltipMenuItem setContentDescription(CharSequence contentDescription);
    @Override
    MenuItem setIconTintList(ColorStateList tintList);
    @Override
    MenuItem setIconTintMode(PorterDuff.Mode tintMode);

    @Override
    MenuItem setNumericShortcut(char numericChar, int numericModifiers);
}
