/*
 * Adapts a SkuDetailsListener to a raw Consumer: each accepted value is cast and forwarded to
 * onSkuDetailsResponse, always with null as the second argument.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.function.Consumer;

public final class BillingResultConsumer implements Consumer {

    public final SkuDetailsListener handler;

    public BillingResultConsumer(SkuDetailsListener handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object p) {
        handler.onSkuDetailsResponse((com.android.billingclient.api.d)p,
                null);
    }
}
