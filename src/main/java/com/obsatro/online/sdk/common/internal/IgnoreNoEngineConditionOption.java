/*
 * A boolean setting stored under the fixed key "IgnoreNoEngineCondition", with its value given at
 * construction.
 */
package com.obsatro.online.sdk.common.internal;

public class IgnoreNoEngineConditionOption extends BooleanSetting {
    public IgnoreNoEngineConditionOption(boolean z) {
        super("IgnoreNoEngineCondition", z);
    }
}
