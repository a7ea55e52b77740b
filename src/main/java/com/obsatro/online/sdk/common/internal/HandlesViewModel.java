package com.obsatro.online.sdk.common.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * View model that keeps the saved-state handles of one view model store, by key.
 */
public final class HandlesViewModel extends androidx.lifecycle.ViewModel {
    private final Map handles = new LinkedHashMap();

    public final Map handles() {
        return handles;
    }
}
