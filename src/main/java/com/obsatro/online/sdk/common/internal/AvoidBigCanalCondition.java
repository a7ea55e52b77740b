/*
 * Defines a LevelSpec whose name is fixed to "AvoidBigCanalCondition" while the caller chooses the
 * level.
 */
package com.obsatro.online.sdk.common.internal;

public class AvoidBigCanalCondition extends LevelSpec {

    public AvoidBigCanalCondition(int level) {
        super("AvoidBigCanalCondition", level);
    }

}
