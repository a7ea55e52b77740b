/*
 * Builds a JSON adapter for types whose raw class carries a ClassMapping annotation, and returns
 * null for any other type. The annotation's value class is instantiated through the
 * ConstructorFactory. If the instance is a JsonAdapter it is used directly, and if it is a
 * ProcessorFactory it is asked to create the adapter.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.reflect.TypeToken;
public final class JsonAdapterFactory implements ProcessorFactory {

    private final ConstructorFactory constructorConstructor;

    public JsonAdapterFactory(ConstructorFactory constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    JsonAdapter createAdapter(ConstructorFactory constructorConstructor, Converter context, TypeToken type, ClassMapping annotation) {
        // The instance comes from the constructor factory passed to this call; create always
        // passes the stored field.
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).value();
        JsonAdapter typeAdapter;

        if (instance instanceof JsonAdapter) {
            typeAdapter = (JsonAdapter) instance;
        } else if (instance instanceof ProcessorFactory) {
            typeAdapter = ((ProcessorFactory) instance).create(context, type);
        } else {
            // Any other kind of instance is rejected with this exception.
            throw new IllegalArgumentException("Invalid attempt to bind an instance of "
                    + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString() + ". @JsonAdapter value"
                    + " must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
        }
        // A ProcessorFactory may return null, which is returned as is; otherwise the adapter is
        // wrapped with nullSafe when the annotation asks for it.
        if (typeAdapter != null && annotation.nullSafe()) {
            typeAdapter = typeAdapter.nullSafe();
        }

        return typeAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public JsonAdapter create(Converter context, TypeToken type) {
        ClassMapping annotation = (ClassMapping) type.getRawType().getAnnotation(ClassMapping.class);
        if (annotation == null) {
            return null;
        }
        return createAdapter(this.constructorConstructor, context, type, annotation);
    }
}
