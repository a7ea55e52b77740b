/*
 * Relies on build and ensureMutable sharing the built flag: build marks the current instance as
 * handed out, and the next ensureMutable call replaces it with a new instance from the default
 * instance, copies the fields over and clears the flag. The default instance also serves as the
 * route.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builds a message by setting fields on a private instance. build() hands that instance out; a
 * later change first copies it, so a built message never changes.
 */
public abstract class GeneratedBuilder implements MessageLite.Builder, RouteProvider2 {
    private final GeneratedMessage defaultInstance;
    protected GeneratedMessage instance;
    private boolean built;

    protected GeneratedBuilder(GeneratedMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = defaultInstance.newMutableInstance();
    }

    protected final void ensureMutable() {
        if (built) {
            GeneratedMessage copy = defaultInstance.newMutableInstance();
            // Field.set assigns each value as is, so objects the fields refer to are shared by the
            // built message and the copy.
            copyFields(instance, copy);
            instance = copy;
            built = false;
        }
    }

    private static void copyFields(GeneratedMessage from, GeneratedMessage to) {
        try {
            // getDeclaredFields covers only the runtime class itself, so fields declared in
            // superclasses are not copied.
            for (Field field : from.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public GeneratedMessage build() {
        // Two build calls with no change between them return the same instance.
        built = true;
        return instance;
    }

    @Override
    public MessageLite getRoute() {
        return defaultInstance;
    }
}
