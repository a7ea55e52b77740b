/*
 * Holds one process-wide TelemetryRootConfig in a lazily created singleton. getConfig returns null
 * until setConfig is first called. After that, setConfig accepts a config only if its version is
 * newer, while a null argument resets the config to the default.
 */
package com.obsatro.online.sdk.common.internal;

public final class SettingsHolder {
    /**
     * Applied when setConfig receives null; a later config replaces it only if its version is
     * higher than this default's.
     */
    private static final TelemetryRootConfig DEFAULT_CONFIG = new TelemetryRootConfig(0, false, false, 0, 0);
    private static SettingsHolder instance;
    private TelemetryRootConfig config;

    private SettingsHolder() {
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static synchronized SettingsHolder getInstance() {
        SettingsHolder settingsHolder;
        synchronized (SettingsHolder.class) {
            if (instance == null) {
                instance = new SettingsHolder();
            }
            settingsHolder = instance;
        }
        return settingsHolder;
    }

    public TelemetryRootConfig getConfig() {
        return this.config;
    }

    // A null value resets to the default; otherwise only a newer version replaces the current one.
    public final synchronized void setConfig(TelemetryRootConfig in) {
        if (in == null) {
            this.config = DEFAULT_CONFIG;
        } else if (this.config == null || this.config.getVersion() < in.getVersion()) {
            this.config = in;
        }
    }
}
