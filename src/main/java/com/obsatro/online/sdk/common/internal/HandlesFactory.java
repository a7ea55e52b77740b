/*
 * Zero-argument Kotlin lambda used as an Initializer. It fetches HandlesViewModel from the owner's
 * store under a fixed key using NewInstanceFactory, so repeated calls on the same store yield the
 * same instance.
 */
package com.obsatro.online.sdk.common.internal;

final class HandlesFactory extends kotlin.jvm.internal.Lambda implements Initializer {

    final Settings2 viewModelStoreOwner;

    HandlesFactory(Settings2 viewModelStoreOwner) {
        super(0);
        this.viewModelStoreOwner = viewModelStoreOwner;
    }

    @Override
    public final HandlesViewModel create() {
        return new androidx.lifecycle.ViewModelProvider(this.viewModelStoreOwner.getSettings(), new androidx.lifecycle.ViewModelProvider.NewInstanceFactory()).get("androidx.lifecycle.internal.SavedStateHandlesVM", HandlesViewModel.class);
    }
}
