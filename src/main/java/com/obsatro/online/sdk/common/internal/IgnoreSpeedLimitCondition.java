/*
 * Boolean setting whose name is fixed to the class name; only the value varies.
 */
package com.obsatro.online.sdk.common.internal;

public class IgnoreSpeedLimitCondition extends BooleanSetting  {

    public IgnoreSpeedLimitCondition(boolean value) {
        super("IgnoreSpeedLimitCondition", value);
    }

}
