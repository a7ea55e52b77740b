/*
 * Static helpers that turn theme attributes into ARGB colors and mix colors. Attributes are looked
 * up through AttributeResolver, and resolveTypedValue turns each resolved TypedValue into a color,
 * preferring a resource id over the raw data. The blending helpers scale alpha and pass the result
 * to ColorMath.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ColorUtils {
    public static int withAlpha(int color, int alpha) {
        // Scales the requested alpha by the color's own alpha with integer division: alpha 128 on
        // a color whose alpha is 128 gives 128*128/255 = 64.
        alpha = (alpha * Color.alpha(color)) / 255;
        color = ColorMath.setAlpha(color, alpha);
        return color;
    }

    public static int resolveColorOr(Context context, int attrName, int fallback) {
        Integer attrColor = resolveAttrColor(context, attrName);
        return attrColor != null ? attrColor : fallback;
    }

    public static int resolveColorString(Context context, int attrName, String fallbackColor) {
        return resolveTypedValue(context, AttributeResolver.resolveRequired(context, attrName, fallbackColor));
    }

    public static int getViewColor(View view, int attrName) {
        return resolveTypedValue(view.getContext(), AttributeResolver.resolveRequiredFromView(view, attrName));
    }

    public static int resolveViewColorOr(View view, int attrName, int fallback) {
        return resolveColorOr(view.getContext(), attrName, fallback);
    }

    public static Integer resolveAttrColor(Context context, int attrName) {
        TypedValue tv = AttributeResolver.resolve(context, attrName);
        return tv != null ? resolveTypedValue(context, tv) : null;
    }

    public static ColorStateList resolveColorStateList(Context context, int attrName) {
        TypedValue tv = AttributeResolver.resolve(context, attrName);
        if (tv == null) {
            return null;
        }
        // A resource id wins over inline data, and inline data of 0 counts as no color, so a
        // literal transparent black gives null.
        if (tv.resourceId != 0) {
            return ContextColors.getColorStateList(context, tv.resourceId);
        }
        if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }
        return null;
    }

    public static boolean isLight(int color) {
        // Color 0 is reported as dark without computing its luminance.
        if (color == 0) {
            return false;
        }
        return ColorMath.luminance(color) > 0.5;
    }

    public static int compositeOver(int background, int overlay) {
        // ColorMath.composite takes the overlay first, so the two arguments are swapped here.
        return ColorMath.composite(overlay, background);
    }

    public static int blendColors(int background, int overlay, float amount) {
        // Only the overlay's alpha is scaled: alpha 200 with amount 0.5 becomes 100 before it is
        // composited over the background.
        return compositeOver(background, ColorMath.setAlpha(overlay, Math.round(Color.alpha(overlay) * amount)));
    }

    public static int blendViewColors(View view, int bgName, int overlayName, float amount) {
        return blendColors(getViewColor(view, bgName), getViewColor(view, overlayName), amount);
    }

    private static int resolveTypedValue(Context context, TypedValue tv) {
        return tv.resourceId != 0
                ? ContextColors.getColor(context, tv.resourceId)
                : tv.data;
    }
}
