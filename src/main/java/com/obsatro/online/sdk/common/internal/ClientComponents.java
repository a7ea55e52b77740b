/*
 * Gives access to a telemetry controller, a client channel and a store.
 */
package com.obsatro.online.sdk.common.internal;

public interface ClientComponents {

    TelemetryController getConfig();

    ClientChannel getChannel();

    Provider getStore();

}
