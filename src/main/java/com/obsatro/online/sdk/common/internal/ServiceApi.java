package com.obsatro.online.sdk.common.internal;

/**
 * A Google Play services API, known by its name.
 */
public final class ServiceApi {
    private final String name;

    public ServiceApi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
