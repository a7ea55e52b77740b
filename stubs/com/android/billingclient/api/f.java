// Stand-in for Play Billing's com.android.billingclient.api.SkuDetailsParams (named f in the code):
// the product type and ids of a product-details query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class f {
    final String skuType;
    final List<String> skus;

    private f(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private String skuType;
        private List<String> skus;

        private Builder() {
        }

        /** setType */
        public Builder c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** setSkusList */
        public Builder b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        /** build */
        public f a() {
            return new f(skuType, skus);
        }
    }
}
