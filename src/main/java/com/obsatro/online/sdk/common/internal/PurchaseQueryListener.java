/*
 * Receives a purchase query's result object together with the list of purchases.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public interface PurchaseQueryListener {

    void onQueryResult(com.android.billingclient.api.d result, List purchases);
}
