/*
 * Telemetry control operations: report a turnstile event, disable the session, toggle two flags.
 */
package com.obsatro.online.sdk.common.internal;

public interface TelemetryController {

    void onAppUserTurnstileEvent();

    void disableTelemetrySession();

    void setDebugLoggingEnabled(final boolean enabled);

    void setUserTelemetryRequestState(final boolean enabled);

}
