package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: how strongly (level 0..5) to avoid arcs the map marks as to be avoided (danger).
 */
public class QualityCondition extends LevelSpec {
    public QualityCondition(int level) {
        super("QualityCondition", level);
    }
}
