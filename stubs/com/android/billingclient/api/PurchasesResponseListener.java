// Stand-in for Play Billing's com.android.billingclient.api.PurchasesResponseListener:
// receives the answer to a purchases query (methods named as the code names them).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryResult(d result, List purchases);
}
