package com.obsatro.online.sdk.common.internal;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public final class PlatformVersion {

    private static volatile int sdkLevel;

    private PlatformVersion() {
    }

    /**
     * Records the API level the screens report when they load.
     */
    public static void setSdkLevel(int level) {
        sdkLevel = level;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
