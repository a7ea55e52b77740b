/*
 * Passes its fixed name and the caller's level to LevelSpec, adding no behaviour of its own.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Avoid closed bridges
 */
public class AvoidClosedBridgeCondition extends LevelSpec {

    public AvoidClosedBridgeCondition(int level) {
        super("AvoidClosedBridgeCondition", level);
    }
}
