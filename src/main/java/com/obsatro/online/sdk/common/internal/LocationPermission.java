/*
 * Maps the app's granted location permissions to a level: PRECISE when fine location is granted,
 * otherwise APPROXIMATE when coarse location is granted, otherwise NONE.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

/**
 * Small utility to obtain the location permission settings.
 */
public abstract class LocationPermission {

    public static enum Level2 {
        NONE, PRECISE, APPROXIMATE
    }

    public static Level2 getLocationLevel(Context context) {
        // Fine location is checked first, so an app holding both permissions reports PRECISE.
        if (hasFine(context)) {
            return Level2.PRECISE;
        }
        if (hasCoarse(context)) {
            return Level2.APPROXIMATE;
        }
        return Level2.NONE;
    }

    private static boolean hasCoarse(Context context) {
        String permission = "android.permission.ACCESS_COARSE_LOCATION";
        return hasPermission(context, permission);
    }

    private static boolean hasFine(Context context) {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        return hasPermission(context, permission);
    }

    private static boolean hasPermission(Context context, String permission) {
        int permissionStatus = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
        // Zero is PackageManager.PERMISSION_GRANTED; any other status counts as not granted.
        return permissionStatus == 0;
    }
}
