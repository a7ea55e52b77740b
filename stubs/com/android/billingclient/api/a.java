// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (named a in the code).
// It connects at once and nothing is bought through it: queries list only the purchases a test
// recorded with recordPurchaseForTest, and a purchase flow ends as cancelled by the user.
// Listeners are called on the calling thread before the call returns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.obsatro.online.sdk.common.internal.BillingResultListener;
import com.obsatro.online.sdk.common.internal.ConnectionStateListener;
import com.obsatro.online.sdk.common.internal.PurchaseQueryListener;
import com.obsatro.online.sdk.common.internal.PurchaseToken;
import com.obsatro.online.sdk.common.internal.PurchaseUpdateListener;
import com.obsatro.online.sdk.common.internal.SkuDetailsListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ERROR = 6;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    /** Purchases recorded by tests, by product type ("subs", "inapp"). */
    private static final Map<String, List<Purchase>> recordedPurchases = new HashMap<>();

    private final PurchaseUpdateListener purchasesUpdatedListener;
    private boolean connected;

    private a(PurchaseUpdateListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** newBuilder */
    public static Builder c(Context context) {
        return new Builder();
    }

    /** For tests only: the store is to report this purchase of the given product type. */
    public static void recordPurchaseForTest(String skuType, Purchase purchase) {
        synchronized (recordedPurchases) {
            List<Purchase> purchases = recordedPurchases.get(skuType);
            if (purchases == null) {
                purchases = new ArrayList<>();
                recordedPurchases.put(skuType, purchases);
            }
            purchases.add(purchase);
        }
    }

    /** For tests only: forgets every recorded purchase. */
    public static void clearPurchasesForTest() {
        synchronized (recordedPurchases) {
            recordedPurchases.clear();
        }
    }

    /** startConnection */
    public void f(ConnectionStateListener listener) {
        connected = true;
        listener.onSetupFinished(new d(OK));
    }

    /** queryPurchasesAsync(skuType, listener) */
    public void d(String skuType, PurchaseQueryListener listener) {
        if (!connected) {
            listener.onQueryResult(new d(SERVICE_DISCONNECTED), new ArrayList<Purchase>());
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (recordedPurchases) {
            List<Purchase> recorded = recordedPurchases.get(skuType);
            if (recorded != null) {
                purchases.addAll(recorded);
            }
        }
        listener.onQueryResult(new d(OK), purchases);
    }

    /** querySkuDetailsAsync: one SkuDetails for each product asked for. */
    public void e(f params, SkuDetailsListener listener) {
        if (!connected) {
            listener.onSkuDetailsResponse(new d(SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            if (params.skus != null) {
                for (String sku : params.skus) {
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", params.skuType);
                    details.add(new SkuDetails(json.toString()));
                }
            }
        } catch (JSONException e) {
            listener.onSkuDetailsResponse(new d(ERROR), null);
            return;
        }
        listener.onSkuDetailsResponse(new d(OK), details);
    }

    /**
     * launchBillingFlow: no purchase screen exists, so the flow ends as cancelled by the user,
     * reported to the purchases-updated listener and returned.
     */
    public d b(Activity activity, c params) {
        if (!connected) {
            return new d(SERVICE_DISCONNECTED);
        }
        d cancelled = new d(USER_CANCELED);
        purchasesUpdatedListener.onUpdated(cancelled, null);
        return cancelled;
    }

    /** acknowledgePurchase: only a recorded purchase with the given token can be acknowledged. */
    public void a(PurchaseToken params, BillingResultListener listener) {
        if (!connected) {
            listener.onBillingResult(new d(SERVICE_DISCONNECTED));
            return;
        }
        int responseCode = ITEM_NOT_OWNED;
        synchronized (recordedPurchases) {
            for (List<Purchase> purchases : recordedPurchases.values()) {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);
                    if (purchase.d().equals(params.getToken())) {
                        try {
                            JSONObject json = new JSONObject(purchase.a());
                            json.put("acknowledged", true);
                            purchases.set(i, new Purchase(json.toString(), purchase.signature));
                            responseCode = OK;
                        } catch (JSONException e) {
                            responseCode = ERROR;
                        }
                    }
                }
            }
        }
        listener.onBillingResult(new d(responseCode));
    }

    public static final class Builder {
        private PurchaseUpdateListener listener;

        private Builder() {
        }

        /** setListener */
        public Builder d(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases */
        public Builder b() {
            return this;
        }

        /** build */
        public a a() {
            return new a(listener);
        }
    }
}
