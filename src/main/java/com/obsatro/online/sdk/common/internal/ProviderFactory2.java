/*
 * Holds a Context and two TimeSource3 stores so that create needs only a version string. Each call
 * passes the three values and the version to DataProvider.newInstance.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

class ProviderFactory2 {

    private final Context context;
    private final TimeSource3 primaryStore;
    private final TimeSource3 secondaryStore;

    ProviderFactory2(Context context, TimeSource3 primaryStore, TimeSource3 secondaryStore) {
        this.context = context;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }

    DataProvider create(String version) {
        return DataProvider.newInstance(context, primaryStore, secondaryStore, version);
    }
}
