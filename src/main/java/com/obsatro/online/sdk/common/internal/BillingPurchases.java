/*
 * Keeps the billingResult and purchases passed to the constructor in final fields and returns the
 * same references from its two getters.
 */
package com.obsatro.online.sdk.common.internal;

import com.android.billingclient.api.d;

import java.util.List;

public final class BillingPurchases {
    private final List purchases;
    private final d billingResult;

    public BillingPurchases(d billingResult, List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }

    public final d getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchases() {
        return this.purchases;
    }
}
