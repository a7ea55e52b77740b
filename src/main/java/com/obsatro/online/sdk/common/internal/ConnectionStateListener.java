/*
 * Receives the result of setting up a connection, and later the disconnection.
 */
package com.obsatro.online.sdk.common.internal;

public interface ConnectionStateListener {

    void onSetupFinished(com.android.billingclient.api.d result);

    void onDisconnected();
}
