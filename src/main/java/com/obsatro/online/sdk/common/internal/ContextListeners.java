/*
 * Holds an optional Context and a set of listeners to tell when one becomes available. setContext
 * stores the context and notifies every registered listener. addListener notifies a new listener
 * at once if a context is already present, then keeps it for later calls. clearContext drops the
 * context but keeps the listeners.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListeners {

    private volatile Context context;

    /**
     * A copy-on-write set lets setContext iterate while other threads add listeners, and it
     * ignores a listener that is added twice.
     */
    private final Set listeners = new CopyOnWriteArraySet();

    public final void addListener(androidx.activity.contextaware.OnContextAvailableListener listener) {
        Preconditions2.checkNotNullParameter(listener, "listener");
        // Read into a local once so that a concurrent clearContext can't null it between the check
        // and the callback.
        Context context = this.context;
        if (context != null) {
            listener.onContextAvailable(context);
        }
        this.listeners.add(listener);
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void setContext(Context context) {
        Preconditions2.checkNotNullParameter(context, "context");
        this.context = context;
        for (androidx.activity.contextaware.OnContextAvailableListener listener : (Set<androidx.activity.contextaware.OnContextAvailableListener>) this.listeners) {
            listener.onContextAvailable(context);
        }
    }
}
