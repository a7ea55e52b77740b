/*
 * Boolean setting stored under the fixed key AllowChallengingCondition, with its value given at
 * construction.
 */
package com.obsatro.online.sdk.common.internal;

public class AllowChallengingConditionFlag extends BooleanSetting {
    public AllowChallengingConditionFlag(boolean enable) {
        super("AllowChallengingCondition", enable);
    }
}
