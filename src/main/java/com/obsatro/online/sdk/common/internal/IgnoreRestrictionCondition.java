package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: ignore reported obstructions (closures and passages not operated).
 */
public class IgnoreRestrictionCondition extends BooleanSetting {
    public IgnoreRestrictionCondition(boolean value) {
        super("IgnoreRestrictionCondition", value);
    }
}
