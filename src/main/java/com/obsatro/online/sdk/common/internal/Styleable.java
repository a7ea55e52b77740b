/*
 * Copies styleable arrays and their index constants from R into shorter names, grouped by the
 * array they index: ShapeAppearance, MaterialShape, EmojiEditText, ConstraintLayout_Layout and
 * FontHandle.
 */
package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

/**
 * Aliases of styleable arrays and indexes from R.
 */
public abstract class Styleable {
    /**
     * The array to pass when reading shape appearance attributes; the ten index constants after it
     * are positions in this array.
     */
    public static final int[] ShapeAppearance = R.styleable.ShapeAppearance;
    /**
     * The corner family for all corners; the four per-corner families below index the same array.
     */
    public static final int cornerFamily = R.styleable.ShapeAppearance_cornerFamily;
    public static final int topLeftCornerFamily = R.styleable.ShapeAppearance_cornerFamilyTopLeft;
    public static final int topRightCornerFamily = R.styleable.ShapeAppearance_cornerFamilyTopRight;
    public static final int bottomRightCornerFamily = R.styleable.ShapeAppearance_cornerFamilyBottomRight;
    public static final int bottomLeftCornerFamily = R.styleable.ShapeAppearance_cornerFamilyBottomLeft;
    /**
     * The corner size for all corners, followed by the four per-corner sizes.
     */
    public static final int cornerSize = R.styleable.ShapeAppearance_cornerSize;
    public static final int topLeftCornerSize = R.styleable.ShapeAppearance_cornerSizeTopLeft;
    public static final int topRightCornerSize = R.styleable.ShapeAppearance_cornerSizeTopRight;
    public static final int bottomRightCornerSize = R.styleable.ShapeAppearance_cornerSizeBottomRight;
    public static final int bottomLeftCornerSize = R.styleable.ShapeAppearance_cornerSizeBottomLeft;
    /**
     * Despite its name, this holds the MaterialShape array, and shapeAppearance and
     * shapeAppearanceOverlay index it.
     */
    public static final int[] ShapeAppearanceAttrs = R.styleable.MaterialShape;
    public static final int shapeAppearance = R.styleable.MaterialShape_shapeAppearance;
    public static final int shapeAppearanceOverlay = R.styleable.MaterialShape_shapeAppearanceOverlay;
    /**
     * EmojiEditText_emojiEnabled, below, is an index into this array.
     */
    public static final int[] EmojiEditText = R.styleable.EmojiEditText;
    public static final int EmojiEditText_emojiEnabled = R.styleable.EmojiEditText_emojiEnabled;
    /**
     * visibilityIndex and elevationIndex are positions in this ConstraintLayout_Layout array only.
     */
    public static final int[] layoutAttrs = R.styleable.ConstraintLayout_Layout;
    public static final int visibilityIndex = R.styleable.ConstraintLayout_Layout_android_visibility;
    public static final int elevationIndex = R.styleable.ConstraintLayout_Layout_android_elevation;
    /**
     * The ten FontHandle_ indexes below point into this array, each naming the matching android:
     * attribute.
     */
    public static final int[] FontHandle = R.styleable.FontHandle;
    public static final int FontHandle_textSize = R.styleable.FontHandle_android_textSize;
    public static final int FontHandle_typeface = R.styleable.FontHandle_android_typeface;
    public static final int FontHandle_textStyle = R.styleable.FontHandle_android_textStyle;
    public static final int FontHandle_textColor = R.styleable.FontHandle_android_textColor;
    public static final int FontHandle_shadowColor = R.styleable.FontHandle_android_shadowColor;
    public static final int FontHandle_shadowDx = R.styleable.FontHandle_android_shadowDx;
    public static final int FontHandle_shadowDy = R.styleable.FontHandle_android_shadowDy;
    public static final int FontHandle_shadowRadius = R.styleable.FontHandle_android_shadowRadius;
    public static final int FontHandle_fontFamily = R.styleable.FontHandle_android_fontFamily;
    public static final int FontHandle_letterSpacing = R.styleable.FontHandle_android_letterSpacing;
}
