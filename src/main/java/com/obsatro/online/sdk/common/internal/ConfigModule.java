package com.obsatro.online.sdk.common.internal;

/**
 * Registers a set of encoders with a builder.
 */
public interface ConfigModule {
    void configure(ComponentFactory3 registry);
}
