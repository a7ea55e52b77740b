/*
 * Caches whether the app runs as an instant app, keyed by its application context. The first call,
 * or a call with a different application context, recomputes the answer. On API 26 and later it
 * asks the PackageManager; on earlier versions it checks whether the context's class loader can
 * load the instant-apps runtime class. The method is synchronized, so the two cache fields always
 * change together.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

public abstract class InstantAppsUtil {
    private static Context cachedContext;
    private static Boolean cachedInstantApp;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (cachedContext != null) {
            Boolean bool = cachedInstantApp;
            if (bool != null && cachedContext == applicationContext) {
                return bool;
            }
        }
        cachedInstantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = Boolean.FALSE;
            }
        }
        cachedContext = applicationContext;
        return cachedInstantApp.booleanValue();
    }
}
