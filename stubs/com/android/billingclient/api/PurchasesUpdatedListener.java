// Stand-in for Play Billing's com.android.billingclient.api.PurchasesUpdatedListener:
// told of purchases made or cancelled in a purchase flow (methods named as the code names them).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onUpdated(d result, List purchases);
}
