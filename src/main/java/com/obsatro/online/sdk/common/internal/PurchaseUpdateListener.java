/*
 * Receives a result object together with the purchase list when purchases are updated.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public interface PurchaseUpdateListener {

    void onUpdated(com.android.billingclient.api.d result, List purchases);
}
