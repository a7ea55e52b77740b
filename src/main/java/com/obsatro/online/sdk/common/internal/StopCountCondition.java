package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: a count of stops, read into RouteConditions.stopCount. The planner does not
 * use it.
 */
public class StopCountCondition extends IntSetting {
    public StopCountCondition(int stops) {
        super("StopCountCondition", stops);
        if (stops < 0) {
            throw new IllegalArgumentException("stop count should not be negative: " + stops);
        }
    }
}
