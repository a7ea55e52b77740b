/*
 * Describes the host application using the context Mapbox holds. buildAppInfo looks up the
 * package's PackageInfo and formats the package name, version name and integer version code, in
 * that order. Any exception is passed to DebugLog, which throws when debug mode is on; otherwise a
 * fixed fallback string is returned.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mapbox.mapboxsdk.Mapbox;

public abstract class AppInfo {
    public static String getAppInfo() {
        return buildAppInfo(Mapbox.getApplicationContext());
    }

    private static String buildAppInfo(Context context) {
        try {
            Object[] objArr = new Object[3];
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            objArr[0] = context.getPackageName();
            objArr[1] = packageInfo.versionName;
            objArr[2] = Integer.valueOf(packageInfo.versionCode);
            return String.format("", objArr);
        } catch (Exception e) {
            DebugLog.failIfDebugWithThrowable(e);
            return "";
        }
    }
}
