/*
 * Hands eight fixed RGB colours to RecolouredDayStyle and reports the palette's name.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * The "topo/day" palette.
 */
public class TopoStyle extends RecolouredDayStyle {

    public TopoStyle() {
        super(0xF5F1E4, 0x5A4632, 0x9ECAE1, 0x3A89C9,
                0xE8A36B, 0xFBD38D, 0xC7E0A4, 0xEADBC8);
    }

    @Override
    public String getStyleName() {
        return "topo/day";
    }
}
