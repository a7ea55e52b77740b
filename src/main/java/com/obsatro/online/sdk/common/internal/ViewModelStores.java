/*
 * Gets CreationExtras from an owner: rejects a null owner, returns a() from an owner that is an
 * androidx.lifecycle.c, and otherwise returns the shared empty instance.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ViewModelStores {

    public static final androidx.lifecycle.viewmodel.CreationExtras storeOf(Settings2 viewModelStoreOwner) {
        Preconditions2.checkNotNull(viewModelStoreOwner, "owner");
        if (viewModelStoreOwner instanceof androidx.lifecycle.c) {
            return ((androidx.lifecycle.c) viewModelStoreOwner).a();
        }
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }
}
