package com.obsatro.online.sdk.common.internal;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;

/**
 * Gives a source of new instances for a type, using Gson's constructor lookup (no-argument
 * constructor, default collection and map classes, else allocation without a constructor).
 */
public final class ConstructorFactory {
    private final ConstructorConstructor constructors =
            new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList());

    public ValueSource get(TypeToken type) {
        final ObjectConstructor constructor = constructors.get(type);
        return constructor::construct;
    }
}
