// Stand-in for AndroidX's HasDefaultViewModelProviderFactory (named c in the code), on top of the
// real interface; a() is its default creation extras.
package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

public interface c extends HasDefaultViewModelProviderFactory {

    /** getDefaultViewModelCreationExtras */
    default CreationExtras a() {
        return getDefaultViewModelCreationExtras();
    }
}
