/*
 * Serializes any object to bytes through one shared serializer, built once in the static
 * initializer with ResourceHolder's default encoder installed.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ObjectSerializer2 {
    private static SerializerBuilder serializer;

    static {
        ObjectSerializer2.serializer = SerializerBuilder.builder().install(ResourceHolder.defaultEncoder).build();
    }

    public ObjectSerializer2() {
        super();
    }

    public static byte[] serialize(final Object o) {
        return ObjectSerializer2.serializer.toBytes(o);
    }
}
