/*
 * Abstract BooleanSetting whose constructor passes null for both superclass arguments.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class LegacyBase extends BooleanSetting {
    protected LegacyBase() {
        super(null, null);
    }
}
