/*
 * Holds a class and a Mapper in final fields, passing each constructor argument through
 * Preconditions2.checkNotNullParameter before storing it; the getters return them unchanged.
 */
package com.obsatro.online.sdk.common.internal;

public final class ClassInitializer {
    private final Class clazz;
    private final Mapper initializer;

    public ClassInitializer(Class clazz, Mapper initializer) {
        Preconditions2.checkNotNullParameter(clazz, "clazz");
        Preconditions2.checkNotNullParameter(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final Mapper getInitializer() {
        return this.initializer;
    }
}
