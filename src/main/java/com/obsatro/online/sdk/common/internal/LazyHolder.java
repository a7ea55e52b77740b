package com.obsatro.online.sdk.common.internal;

/**
 * Value created on first use by its provider and kept from then on.
 */
public class LazyHolder extends LazyValueHolder {
    private final ValueProvider2 provider;

    public LazyHolder(ValueProvider2 provider) {
        this.provider = provider;
    }

    public Object getValue() {
        return getOrCreate(provider);
    }
}
