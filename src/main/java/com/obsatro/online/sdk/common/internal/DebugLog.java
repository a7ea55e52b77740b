/*
 * Process-wide debug switch. Each fail method throws MapErrorException only while the flag is on
 * and otherwise returns with no effect, so the same report is fatal during debugging and ignored
 * otherwise.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class DebugLog {
    /**
     * Volatile so the unsynchronized fail methods see the latest value set by setDebugEnabled.
     */
    private static volatile boolean debugEnabled;

    public static synchronized void setDebugEnabled(boolean z) {
        debugEnabled = z;
    }

    public static void failIfDebug(String str) {
        if (debugEnabled) {
            throw new MapErrorException(str);
        }
    }

    public static void failIfDebugWithCause(String str, Throwable th) {
        if (debugEnabled) {
            throw new MapErrorException(String.format("", new Object[]{str, th}));
        }
    }

    public static void failIfDebugWithThrowable(Throwable th) {
        if (debugEnabled) {
            throw new MapErrorException(String.format("", new Object[]{th}));
        }
    }
}
