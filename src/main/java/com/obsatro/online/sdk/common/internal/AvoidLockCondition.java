/*
 * Passes the fixed name AvoidLockCondition and the given int to LevelSpec.
 */
package com.obsatro.online.sdk.common.internal;

public class AvoidLockCondition extends LevelSpec {
    public AvoidLockCondition(int value) {
        super("AvoidLockCondition", value);
    }
}
