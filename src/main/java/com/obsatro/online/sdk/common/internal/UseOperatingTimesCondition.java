/*
 * Passes the fixed name UseOperatingTimesCondition and the given flag to BooleanSetting.
 */
package com.obsatro.online.sdk.common.internal;

public class UseOperatingTimesCondition extends BooleanSetting {
    public UseOperatingTimesCondition(boolean value) {
        super("UseOperatingTimesCondition", value);
    }
}
