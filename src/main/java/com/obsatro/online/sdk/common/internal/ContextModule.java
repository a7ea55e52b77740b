package com.obsatro.online.sdk.common.internal;

/**
 * Values derived from the application context.
 */
public abstract class ContextModule {
    static String provideContextString(android.content.Context context) {
        return context.getPackageName();
    }
}
