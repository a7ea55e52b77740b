// Stand-in for Play Billing's com.android.billingclient.api.SkuDetailsResponseListener:
// receives the answer to a product-details query (methods named as the code names them).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(d result, List skuDetailsList);
}
