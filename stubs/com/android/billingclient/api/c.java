// Stand-in for Play Billing's com.android.billingclient.api.BillingFlowParams (named c in the
// code): the product a purchase flow is for.
package com.android.billingclient.api;

public final class c {
    final SkuDetails skuDetails;

    private c(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        /** setSkuDetails */
        public Builder b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** build */
        public c a() {
            return new c(skuDetails);
        }
    }
}
