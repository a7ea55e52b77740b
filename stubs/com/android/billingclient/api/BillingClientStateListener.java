// Stand-in for Play Billing's com.android.billingclient.api.BillingClientStateListener:
// told when the client connects or loses its connection (methods named as the code names them).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onSetupFinished(d result);

    void onDisconnected();
}
