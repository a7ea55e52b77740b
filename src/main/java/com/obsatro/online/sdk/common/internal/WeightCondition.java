package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: a level 0..5, read into RouteConditions.weightLevel. The planner does not
 * weigh it.
 */
public class WeightCondition extends LevelSpec {
    public WeightCondition(int level) {
        super("WeightCondition", level);
    }
}
