/*
 * Gathers the generated attribute arrays and indices for font-family and font XML elements under
 * one set of names. Each int[] is the attribute set to request when obtaining a TypedArray. Each
 * int is a position inside the TypedArray obtained with its own array, so a FONT_FAMILY_* index
 * only means something with FONT_FAMILY_ATTRS, and the other indices only with FONT_ATTRS. The
 * class holds no state and has no methods; every value comes from the generated R class.
 */
package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

/**
 * Aliases of the font-family and font styleables read by FontXmlParser. Each font attribute has
 * the app's own attribute and an _ALT platform one.
 */
public abstract class FontResourceIds {
    public static final int[] FONT_FAMILY_ATTRS = R.styleable.FontFamily;
    public static final int FONT_FAMILY_AUTHORITY = R.styleable.FontFamily_fontProviderAuthority;
    public static final int FONT_FAMILY_PROVIDER_PACKAGE = R.styleable.FontFamily_fontProviderPackage;
    public static final int FONT_FAMILY_QUERY = R.styleable.FontFamily_fontProviderQuery;
    public static final int FONT_FAMILY_CERTIFICATES = R.styleable.FontFamily_fontProviderCerts;
    public static final int FONT_FAMILY_FETCH_STRATEGY = R.styleable.FontFamily_fontProviderFetchStrategy;
    public static final int FONT_FAMILY_FETCH_TIMEOUT = R.styleable.FontFamily_fontProviderFetchTimeout;
    public static final int FONT_FAMILY_FALLBACK_NAME = R.styleable.FontFamily_fontProviderFallbackQuery;
    /**
     * This is the second attribute set, for each font element nested in a family; pair it only
     * with the FONT* indices below.
     */
    public static final int[] FONT_ATTRS = R.styleable.FontFamilyFont;
    public static final int FONT = R.styleable.FontFamilyFont_font;
    public static final int FONT_ALT = R.styleable.FontFamilyFont_android_font;
    public static final int FONT_WEIGHT = R.styleable.FontFamilyFont_fontWeight;
    public static final int FONT_WEIGHT_ALT = R.styleable.FontFamilyFont_android_fontWeight;
    public static final int FONT_STYLE = R.styleable.FontFamilyFont_fontStyle;
    public static final int FONT_STYLE_ALT = R.styleable.FontFamilyFont_android_fontStyle;
    public static final int FONT_TTC_INDEX = R.styleable.FontFamilyFont_ttcIndex;
    public static final int FONT_TTC_INDEX_ALT = R.styleable.FontFamilyFont_android_ttcIndex;
    public static final int FONT_VARIATION_SETTINGS = R.styleable.FontFamilyFont_fontVariationSettings;
    public static final int FONT_VARIATION_SETTINGS_ALT = R.styleable.FontFamilyFont_android_fontVariationSettings;
}
