package com.obsatro.online.sdk.common.internal;

/**
 * Route condition, read into RouteConditions.ignoresBridges. The planner does not weigh it.
 */
public class IgnoreBridgeCondition extends BooleanSetting {
    public IgnoreBridgeCondition(boolean value) {
        super("IgnoreBridgeCondition", value);
    }
}
