/*
 * Builds the "gogo/day" style by passing eight fixed colours to RecolouredDayStyle.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * The "gogo/day" palette.
 */
public class GogoStyle extends RecolouredDayStyle {

    public GogoStyle() {
        super(0xF2F2F7, 0x1C1C1E, 0x5AC8FA, 0x007AFF,
                0xFFCC00, 0xFFE680, 0x8EE08E, 0xE5E5EA);
    }

    @Override
    public String getStyleName() {
        return "gogo/day";
    }
}
