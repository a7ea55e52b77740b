package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.os.Looper;

public abstract class ThreadUtils
{

    public ThreadUtils()
    {
    }
    private static Boolean debuggable;

    /**
     * Requires, in debuggable builds, that the call is performed on the main thread.
     *
     * @param interactionName the name of the interaction you're requiring happen on the main
     * thread. Will be used in error messages.
     */
    public static void checkMainThread(String interactionName)
    {
        // init must run first, otherwise this throws even in release builds. The thread check
        // itself applies only to debuggable apps.
        Boolean isDebuggable = debuggable;
        if (isDebuggable == null)
        {
            throw new IllegalStateException("ThreadUtils isn't correctly initialised");
        }
        if (isDebuggable && Looper.myLooper() != Looper.getMainLooper())
        {
            throw new ThreadViolationException(
                    String.format("%s interactions should happen on the UI thread.", interactionName)
            );
        }
    }

    public static ThreadUtils init(Context context)
    {
        // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. No instance is created; null is always
        // returned.
        debuggable = (context.getApplicationInfo().flags & 2) != 0;
        return null;
    }

}
