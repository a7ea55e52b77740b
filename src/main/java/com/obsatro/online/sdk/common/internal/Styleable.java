package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

/**
 * Aliases of styleable arrays and indexes from R.
 */
public abstract class Styleable {
    public static final int[] ShapeAppearance = R.styleable.ShapeAppearance;
    public static final int cornerFamily = R.styleable.ShapeAppearance_cornerFamily;
    public static final int topLeftCornerFamily = R.styleable.ShapeAppearance_cornerFamilyTopLeft;
    public static final int topRightCornerFamily = R.styleable.ShapeAppearance_cornerFamilyTopRight;
    public static final int bottomRightCornerFamily = R.styleable.ShapeAppearance_cornerFamilyBottomRight;
    public static final int bottomLeftCornerFamily = R.styleable.ShapeAppearance_cornerFamilyBottomLeft;
    public static final int cornerSize = R.styleable.ShapeAppearance_cornerSize;
    public static final int topLeftCornerSize = R.styleable.ShapeAppearance_cornerSizeTopLeft;
    public static final int topRightCornerSize = R.styleable.ShapeAppearance_cornerSizeTopRight;
    public static final int bottomRightCornerSize = R.styleable.ShapeAppearance_cornerSizeBottomRight;
    public static final int bottomLeftCornerSize = R.styleable.ShapeAppearance_cornerSizeBottomLeft;
    public static final int[] ShapeAppearanceAttrs = R.styleable.MaterialShape;
    public static final int shapeAppearance = R.styleable.MaterialShape_shapeAppearance;
    public static final int shapeAppearanceOverlay = R.styleable.MaterialShape_shapeAppearanceOverlay;
    public static final int[] EmojiEditText = R.styleable.EmojiEditText;
    public static final int EmojiEditText_emojiEnabled = R.styleable.EmojiEditText_emojiEnabled;
}
