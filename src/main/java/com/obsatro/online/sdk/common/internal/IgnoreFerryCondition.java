package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: use arcs closed to unpowered craft without penalty.
 */
public class IgnoreFerryCondition extends BooleanSetting {
    public IgnoreFerryCondition(boolean value) {
        super("IgnoreFerryCondition", value);
    }
}
