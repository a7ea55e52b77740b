package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: ignore the water depth, so arcs too shallow for the boat's draught stay usable.
 */
public class IgnoreHeightCondition extends BooleanSetting {
    public IgnoreHeightCondition(boolean value) {
        super("IgnoreHeightCondition", value);
    }
}
