// Stand-in for AndroidX's SavedStateRegistry (named a in the code, its SavedStateProvider a.c),
// handing on to the real androidx.savedstate.SavedStateRegistry.
package androidx.savedstate;

import android.os.Bundle;

public final class a {
    private final SavedStateRegistry registry;

    public a(SavedStateRegistry registry) {
        this.registry = registry;
    }

    /** consumeRestoredStateForKey */
    public Bundle b(String key) {
        return registry.consumeRestoredStateForKey(key);
    }

    /** SavedStateProvider: a() is saveState(). */
    public interface c extends SavedStateRegistry.SavedStateProvider {
        Bundle a();

        @Override
        default Bundle saveState() {
            return a();
        }
    }
}
