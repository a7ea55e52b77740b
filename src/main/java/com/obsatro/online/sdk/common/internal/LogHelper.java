/*
 * Thin wrappers over android.util.Log that run String.format only when the tag is loggable at the
 * level. Each returns Log's result, or 0 when the message is skipped.
 */
package com.obsatro.online.sdk.common.internal;

import android.util.Log;

public abstract class LogHelper {
    public static int debug(String str, String str2, Object... objArr) {
        if (isLoggable(str, 3)) {
            return Log.d(str, String.format(str2, objArr));
        }
        return 0;
    }

    public static int error(String str, String str2, Object... objArr) {
        if (isLoggable(str, 6)) {
            return Log.e(str, String.format(str2, objArr));
        }
        return 0;
    }

    public static boolean isLoggable(String str, int i) {
        // Levels below DEBUG (3) are always refused, so verbose at level 2 never logs and returns
        // 0 without formatting.
        if (3 > i) {
            return false;
        }
        return Log.isLoggable(str, i);
    }

    public static int verbose(String str, String str2, Object... objArr) {
        if (isLoggable(str, 2)) {
            return Log.v(str, String.format(str2, objArr));
        }
        return 0;
    }
}
