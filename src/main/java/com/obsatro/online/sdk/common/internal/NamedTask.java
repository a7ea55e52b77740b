package com.obsatro.online.sdk.common.internal;

/**
 * Base of the scheduled tasks: carries the name used in logs.
 */
public class NamedTask {
    private final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
