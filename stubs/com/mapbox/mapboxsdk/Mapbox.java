// Stand-in for the Mapbox Maps SDK's com.mapbox.mapboxsdk.Mapbox: keeps the application context, the access token
// and the connected flag. It sends no telemetry.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    private final Context context;
    private final String accessToken;
    private Boolean connected;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new Mapbox(appContext, accessToken);
        }
        return instance;
    }

    public static synchronized Context getApplicationContext() {
        return instance.context;
    }

    public static synchronized void setConnected(Boolean connected) {
        instance.connected = connected;
    }

    /** There is no telemetry in this stand-in, so there is no telemetry object to hand out. */
    public static <T> T getTelemetry() {
        return null;
    }
}
