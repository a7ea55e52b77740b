/*
 * Callback that receives one result object from the Android billing client library.
 */
package com.obsatro.online.sdk.common.internal;

public interface BillingResultListener {
    void onBillingResult(com.android.billingclient.api.d result);
}
