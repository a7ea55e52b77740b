/*
 * Saves and restores state for the handles held by HandlesViewModel. restoreState reads the
 * registry bundle under a fixed key once and merges it over any savedState already held. a()
 * writes savedState plus each handle's own bundle, then resets the flag so the next restoreState
 * reads the registry again.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public final class SavedStateHandlesProvider implements androidx.savedstate.a.c {

    private final androidx.savedstate.a savedStateRegistry;
    /**
     * Set by restoreState and cleared by a(); while it is set, restoreState does nothing.
     */
    private boolean restored;
    private Bundle savedState;
    private final ValueHolder handlesLazy;

    public SavedStateHandlesProvider(androidx.savedstate.a savedStateRegistry, Settings2 viewModelStoreOwner) {
        Preconditions2.checkNotNull(savedStateRegistry, "savedStateRegistry");
        Preconditions2.checkNotNull(viewModelStoreOwner, "viewModelStoreOwner");
        this.savedStateRegistry = savedStateRegistry;
        this.handlesLazy = LazyFactory.lazy((Initializer) (new HandlesFactory(viewModelStoreOwner)));
    }

    private final HandlesViewModel getHandles() {
        return (HandlesViewModel) this.handlesLazy.getValue();
    }

    /**
     * Returns a copy, so callers cannot change savedState, with each handle's state under its key.
     * It also clears restored, so the next restoreState reloads from the registry.
     */
    @Override
    public Bundle a() {
        Bundle bundle = new Bundle();
        if (this.savedState != null) {
            bundle.putAll(this.savedState);
        }

        Iterator iterator = this.getHandles().handles().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            HandleValues.check(entry.getValue());
            // A handle's bundle replaces any savedState entry with the same key, because it is put
            // after the copy.
            bundle.putBundle(key, ((androidx.savedstate.a.c) entry.getValue()).a());
        }
        this.restored = false;
        return bundle;
    }

    public final void restoreState() {
        if (!this.restored) {
            Bundle data = this.savedStateRegistry.b("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle bundle = new Bundle();
            if (this.savedState != null) {
                bundle.putAll(this.savedState);
            }

            if (data != null) {
                // Added after the existing entries, so registry values win for duplicate keys.
                bundle.putAll(data);
            }

            this.savedState = bundle;
            this.restored = true;
            // Called only so that the view model is created now.
            this.getHandles();
        }
    }
}
