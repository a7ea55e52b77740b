/*
 * Supplies NamedResource instances on demand from three value providers. The constructor and the
 * of factory only store the providers. Each get() call reads the context, name and size providers
 * again and hands their values to the static create factory, so every call builds a new
 * NamedResource.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

public final class NamedResourceProvider implements Provider2 {

    private final ValueProvider<Context> contextSupplier;
    private final ValueProvider<String> nameSupplier;
    private final ValueProvider<Integer> sizeSupplier;

    public NamedResourceProvider(
            ValueProvider<Context> contextProvider,
            ValueProvider<String> nameProvider,
            ValueProvider<Integer> sizeProvider) {
        this.contextSupplier = contextProvider;
        this.nameSupplier = nameProvider;
        this.sizeSupplier = sizeProvider;
    }

    public static NamedResourceProvider of(
            ValueProvider<Context> contextProvider,
            ValueProvider<String> nameProvider,
            ValueProvider<Integer> sizeProvider) {
        return new NamedResourceProvider(contextProvider, nameProvider, sizeProvider);
    }

    public static NamedResource create(Context context, String name, int size) {
        return new NamedResource(context, name, size);
    }

    @Override
    public NamedResource get() {
        // The Integer from the size provider is unboxed here, so a null size throws
        // NullPointerException.
        return create(contextSupplier.get(), nameSupplier.get(), sizeSupplier.get());
    }
}
