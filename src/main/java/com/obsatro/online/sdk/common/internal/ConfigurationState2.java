/*
 * Holds an enabled flag fixed at construction and, through the second constructor, a Configuration
 * that Preconditions2.checkNotNull checks before it is stored.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.Configuration;

public final class ConfigurationState2 {

    private Configuration configuration;

    private final boolean enabled;

    public ConfigurationState2(boolean enabled) {
        this.enabled = enabled;
    }

    public ConfigurationState2(boolean enabled, Configuration newConfig) {
        this(enabled);
        Preconditions2.checkNotNull(newConfig, "newConfig");
        configuration = newConfig;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
