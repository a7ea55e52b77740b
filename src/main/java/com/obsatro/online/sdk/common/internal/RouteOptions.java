package com.obsatro.online.sdk.common.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named planner options that go with a planned route or trip besides its request. Routes and
 * trips keep their own copy.
 */
public class RouteOptions {

    private final Map<String, String> values = new LinkedHashMap<>();

    public RouteOptions() {
    }

    public RouteOptions(RouteOptions other) {
        this.values.putAll(other.values);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RouteOptions && this.values.equals(((RouteOptions) other).values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return this.values.toString();
    }
}
