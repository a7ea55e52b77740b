/*
 * Boolean setting named "IgnoreBlocksCondition" that holds the constructor's value.
 */
package com.obsatro.online.sdk.common.internal;

public class IgnoreBlocksCondition extends BooleanSetting {

    public IgnoreBlocksCondition(boolean ignoreBlocksConditions) {
        super("IgnoreBlocksCondition",
                ignoreBlocksConditions);
    }
}
