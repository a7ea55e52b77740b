package com.obsatro.online.sdk.common.internal;

/**
 * Provide a transparent day style.
 */
public class TransparentDayStyle extends NatureDayTheme {

    /**
     * Only the style name differs from NatureDayTheme here.
     */
    @Override
    public String getStyleName() {
        return "transparent/day";
    }
}
