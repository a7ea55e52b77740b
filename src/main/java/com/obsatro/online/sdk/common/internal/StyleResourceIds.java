/*
 * Four theme attribute ids from R under local names; the names do not match their attributes, for
 * example alphaRes holds colorSurface.
 */
package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

/**
 * Theme attributes read by ColorTinter.
 */
public abstract class StyleResourceIds {
    public static final int enabledRes = R.attr.elevationOverlayEnabled;
    public static final int colorRes = R.attr.elevationOverlayColor;
    public static final int overlayColorRes = R.attr.elevationOverlayAccentColor;
    public static final int alphaRes = R.attr.colorSurface;
}
