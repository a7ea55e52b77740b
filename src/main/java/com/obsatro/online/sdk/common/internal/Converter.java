package com.obsatro.online.sdk.common.internal;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Finds the JSON adapter for a type: the first factory that answers for it wins.
 */
public final class Converter {
    private final List<ProcessorFactory> factories;

    public Converter(List<ProcessorFactory> factories) {
        this.factories = factories;
    }

    public JsonAdapter getAdapter(TypeToken type) {
        for (ProcessorFactory factory : factories) {
            JsonAdapter adapter = factory.create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("No JSON adapter for " + type);
    }
}
