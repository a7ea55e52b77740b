/*
 * Static logging helpers that forward to the Mapbox Logger under a fixed tag, but only while the
 * public logging flag is true.
 */
package com.obsatro.online.sdk.common.internal;

import com.mapbox.mapboxsdk.log.Logger;

public abstract class MbglLogger {
    public static boolean logging = true;
    public static boolean verbose;


    public static void log(int level, String msg) {
        if (logging) {
            Logger.log(level, "Mbgl-HttpRequest", msg);
        }
    }

    public static void logRequestFailure(int type, String errorMessage, String url) {
        // type 1 is a temporary error, type 0 a connection error, anything else permanent
        int loggerLevel = 5;
        if (type == 1) {
            loggerLevel = 3;
        } else if (type == 0) {
            loggerLevel = 4;
        }

        String logMessage = String.format("Request failed due to a %s error: %s %s",
                type == 1 ? "temporary" :
                        type == 0 ? "connection" : "permanent",
                errorMessage,
                verbose ? url : "");
        MbglLogger.log(loggerLevel, logMessage);
    }
}
