package com.obsatro.online.sdk.common.internal;

import android.os.WorkSource;

import java.lang.reflect.Method;

/**
 * Adds apps to a WorkSource. WorkSource.add(int, String) is not public API, so it is called by
 * reflection; when the platform lacks it the app is left out.
 */
final class WorkSourceUtils {

    private WorkSourceUtils() {
    }

    static void add(WorkSource workSource, int uid, String packageName) {
        try {
            Method add = WorkSource.class.getMethod("add", int.class, String.class);
            add.invoke(workSource, uid, packageName == null ? "" : packageName);
        } catch (ReflectiveOperationException e) {
            // this platform cannot name apps in a WorkSource
        }
    }
}
