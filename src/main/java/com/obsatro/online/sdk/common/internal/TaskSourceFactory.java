package com.obsatro.online.sdk.common.internal;

import android.content.Context;

public abstract class TaskSourceFactory {

    /**
     * Creates a client with {@link Unit#DEFAULT}.
     * @param context passed to {@link #createWithUnit(Context, Unit)}
     */
    public static TaskSource createDefault(Context context) {
        return createWithUnit(context, Unit.DEFAULT);
    }

    /**
     * Each call builds a new TelemetryClient; nothing is cached or shared between calls.
     */
    public static TaskSource createWithUnit(Context context, Unit unit) {
        return new TelemetryClient(context, unit);
    }
}
