/*
 * Google Play services API client that sends TelemetryData as a task. A static block builds the
 * shared Store named "ClientTelemetry.API" once per class load, from a new key and a
 * ClientFactory. Each client passes that Store with default settings to ApiBase, and request wraps
 * the data in a TelemetryCall handed to executeTask.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends ApiBase implements TaskSource {
    public static final int API_VERSION = 0;
    private static final Store.Key CLIENT_KEY;
    private static final Store.AbstractClientBuilder CLIENT_SERIALIZER;
    private static final Store CLIENT_SERIALIZER2;

    public TelemetryClient(Context context, Unit clientSettings) {
        super(context, CLIENT_SERIALIZER2, clientSettings, ApiBase.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task request(TelemetryData request) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(TelemetryFeatures.FEATURE);
        // Declares TelemetryFeatures.FEATURE as required and turns off automatic resolution of
        // missing features for this call.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCall(request));
        return executeTask(builder.build());
    }

    static {
        Store.Key key = new Store.Key();
        CLIENT_KEY = key;
        Store.AbstractClientBuilder telRecorderClient = new ClientFactory();
        CLIENT_SERIALIZER = telRecorderClient;
        CLIENT_SERIALIZER2 = new Store("ClientTelemetry.API", telRecorderClient, key);
    }
}
