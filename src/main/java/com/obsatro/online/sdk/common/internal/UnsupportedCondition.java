package com.obsatro.online.sdk.common.internal;

/**
 * A route condition this planner does not support; RouteConditions refuses a set that enables it.
 */
public class UnsupportedCondition extends BooleanSetting {
    public UnsupportedCondition(boolean value) {
        super("UnsupportedCondition", value);
    }
}
