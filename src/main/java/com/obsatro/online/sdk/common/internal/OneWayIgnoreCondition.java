/*
 * A boolean setting kept under the key IgnoreOneWayCondition, starting at the given value.
 */
package com.obsatro.online.sdk.common.internal;

public class OneWayIgnoreCondition extends BooleanSetting {
    public OneWayIgnoreCondition(boolean value) {
        super("IgnoreOneWayCondition", value);
    }
}
