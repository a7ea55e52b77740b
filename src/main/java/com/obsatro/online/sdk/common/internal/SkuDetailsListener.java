/*
 * Callback that receives a billing result and a raw list of SKU details.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public interface SkuDetailsListener {

    void onSkuDetailsResponse(com.android.billingclient.api.d result,
                              List skuDetailsList);
}
