/*
 * Pairs an enabled flag, fixed at construction, with an Android Configuration that stays null
 * unless the two-argument constructor is used.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.Configuration;

public final class ConfigurationState {
    private final boolean enabled;
    private Configuration newConfig;

    public ConfigurationState(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public ConfigurationState(boolean enabled, Configuration newConfig) {
        this(enabled);
        this.newConfig = newConfig;
    }
}
