/*
 * Provides one process-wide PackageInfoHelper. The static entry point forwards to a synchronized
 * lazy getter on a private singleton, so every caller shares the helper built on the first call.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

public class AppDataStoreProvider {

    /**
     * Eagerly built holder; all static calls go through this one instance, so its cachedStore is
     * shared by the whole process.
     */
    private static final AppDataStoreProvider SINGLETON = new AppDataStoreProvider();

    private PackageInfoHelper cachedStore = null;


    /**
     * Returns the shared helper instance.
     */
    public static PackageInfoHelper getInstance(Context context) {
        return SINGLETON.getOrCreateStore(context);
    }

    /**
     * Lazily creates the helper, preferring the application context.
     */
    public final synchronized PackageInfoHelper getOrCreateStore(Context context) {
        if (cachedStore == null) {
            // The application context is used when available so the cached helper does not keep a
            // short-lived context alive; later calls ignore their context argument.
            context = context.getApplicationContext() != null ? context.getApplicationContext() :
                    context;
            cachedStore = new PackageInfoHelper(context);
        }
        return cachedStore;
    }
}
