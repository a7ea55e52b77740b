package com.obsatro.online.sdk.common.internal;

/**
 * A literal id; it does not update when resources are regenerated.
 */
public abstract class ThemeIds {
    // Android resource id
    public static final int themeId = 2131820708;
}
