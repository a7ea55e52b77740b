// Stand-in for Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener:
// receives the answer to an acknowledgement (methods named as the code names them).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onBillingResult(d result);
}
