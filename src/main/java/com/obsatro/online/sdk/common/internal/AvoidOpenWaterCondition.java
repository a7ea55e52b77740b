/*
 * A LevelSpec named "AvoidOpenWaterCondition" carrying only its given level.
 */
package com.obsatro.online.sdk.common.internal;

public class AvoidOpenWaterCondition extends LevelSpec {
    public AvoidOpenWaterCondition(int level) {
        super("AvoidOpenWaterCondition", level);
    }
}
