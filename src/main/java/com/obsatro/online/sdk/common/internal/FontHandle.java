package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;

/**
 * A text appearance style read once from its resource: size, colour, style, font, letter spacing
 * and shadow. A font resource loads asynchronously; until it arrives a system typeface of the
 * same family name or typeface kind stands in.
 */
public class FontHandle {
    private final float textSize;
    private final ColorStateList textColor;
    private final int textStyle;
    private final int typeface;
    private final String fontFamily;
    private final int fontFamilyResourceId;
    private final int shadowColor;
    private final float shadowDx;
    private final float shadowDy;
    private final float shadowRadius;
    private final float letterSpacing;
    private boolean fontRequested;
    private Typeface font;

    public FontHandle(Context context, int id) {
        TypedArray a = context.obtainStyledAttributes(id, Styleable.FontHandle);
        textSize = a.getDimension(Styleable.FontHandle_textSize, 0f);
        textColor = a.getColorStateList(Styleable.FontHandle_textColor);
        textStyle = a.getInt(Styleable.FontHandle_textStyle, Typeface.NORMAL);
        // android:typeface values: 1 sans, 2 serif, 3 monospace.
        typeface = a.getInt(Styleable.FontHandle_typeface, 1);
        fontFamilyResourceId = a.getResourceId(Styleable.FontHandle_fontFamily, 0);
        fontFamily = a.getString(Styleable.FontHandle_fontFamily);
        shadowColor = a.getColor(Styleable.FontHandle_shadowColor, 0);
        shadowDx = a.getFloat(Styleable.FontHandle_shadowDx, 0f);
        shadowDy = a.getFloat(Styleable.FontHandle_shadowDy, 0f);
        shadowRadius = a.getFloat(Styleable.FontHandle_shadowRadius, 0f);
        letterSpacing = a.getFloat(Styleable.FontHandle_letterSpacing, 0f);
        a.recycle();
    }

    private Typeface currentFont() {
        if (font == null && fontFamily != null) {
            font = Typeface.create(fontFamily, textStyle);
        }
        if (font == null) {
            Typeface base = typeface == 2 ? Typeface.SERIF : typeface == 3 ? Typeface.MONOSPACE : Typeface.SANS_SERIF;
            font = Typeface.create(base, textStyle);
        }
        return font;
    }

    /**
     * Sets typeface, size and letter spacing; when a font resource arrives later the paint is
     * updated again and the listener told.
     */
    public void apply(Context context, final TextPaint paint, final FontChangeListener listener) {
        applyFont(paint, currentFont());
        if (fontRequested || fontFamilyResourceId == 0) {
            return;
        }
        fontRequested = true;
        try {
            ResourcesCompat.getFont(context, fontFamilyResourceId, new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrieved(Typeface typeface) {
                    font = Typeface.create(typeface, textStyle);
                    applyFont(paint, font);
                    listener.onTypefaceChanged(font, false);
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                    // The stand-in typeface stays.
                }
            }, null);
        } catch (Resources.NotFoundException | UnsupportedOperationException e) {
            // Not a font resource: the family name already chose the stand-in.
        }
    }

    private void applyFont(TextPaint paint, Typeface typeface) {
        paint.setTypeface(typeface);
        // Style bits the typeface lacks are faked.
        int missing = textStyle & ~typeface.getStyle();
        paint.setFakeBoldText((missing & Typeface.BOLD) != 0);
        paint.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0f);
        paint.setTextSize(textSize);
        paint.setLetterSpacing(letterSpacing);
    }

    /**
     * apply, then the colour for the paint's drawable state and the shadow.
     */
    public void refresh(Context context, TextPaint paint, FontChangeListener listener) {
        apply(context, paint, listener);
        paint.setColor(textColor != null ? textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()) : Color.BLACK);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }
}
