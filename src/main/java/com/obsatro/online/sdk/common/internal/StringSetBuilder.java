package com.obsatro.online.sdk.common.internal;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds a set of values, keeping the order given: the strings a setting accepts, or the location
 * types a geocoding request asks for.
 */
public class StringSetBuilder<T> {
    private final Set<T> values = new LinkedHashSet<>();

    /**
     * A null array gives an empty set; duplicates count once.
     */
    @SafeVarargs
    public StringSetBuilder(T... values) {
        if (values != null) {
            Collections.addAll(this.values, values);
        }
    }

    /**
     * A new modifiable set each time, so callers may change it.
     */
    public Set<T> build() {
        return new LinkedHashSet<>(values);
    }
}
