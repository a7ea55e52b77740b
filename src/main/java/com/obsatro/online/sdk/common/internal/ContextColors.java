/*
 * Static helpers that resolve colour and colour-state-list resource ids through ContextCompat,
 * which applies the context's theme on platforms that support it.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Colour resources through the context's theme.
 */
public abstract class ContextColors {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }
}
