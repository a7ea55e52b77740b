/*
 * Hands eight RGB colours to RecolouredDayStyle, whose constructor assigns their roles, and names
 * the result "visitor/day".
 */
package com.obsatro.online.sdk.common.internal;

/**
 * The "visitor/day" palette.
 */
public class VisitorStyle extends RecolouredDayStyle {

    public VisitorStyle() {
        super(0xF2EFE9, 0x555555, 0xAAD3DF, 0x6BA6C7,
                0xFCD6A4, 0xFEEBD0, 0xC8FACC, 0xE0DFDF);
    }

    @Override
    public String getStyleName() {
        return "visitor/day";
    }
}
