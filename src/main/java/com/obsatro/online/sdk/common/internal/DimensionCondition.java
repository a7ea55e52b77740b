package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: how strongly (level 0..5) to avoid sailing against a strong current.
 */
public class DimensionCondition extends LevelSpec {
    public DimensionCondition(int level) {
        super("DimensionCondition", level);
    }
}
