// Stand-in for the Mapbox Maps SDK's log.Logger: writes to the Android log at the given level.
package com.mapbox.mapboxsdk.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
