/*
 * Abstract BooleanSetting whose constructor passes null for both super arguments.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class NullDefaultBase extends BooleanSetting {
    protected NullDefaultBase() {
        super(null, null);
    }
}
