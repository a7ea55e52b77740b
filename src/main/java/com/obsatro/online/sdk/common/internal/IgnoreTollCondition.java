package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: use arcs closed to recreational craft (no sports access) without penalty.
 */
public class IgnoreTollCondition extends BooleanSetting {
    public IgnoreTollCondition(boolean value) {
        super("IgnoreTollCondition", value);
    }
}
