package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;

/**
 * Client side of a remote in-app billing service binder.
 */
final class InAppBillingProxy extends BaseProxy implements InAppBillingInterface {

    InAppBillingProxy(IBinder remote) {
        super(remote, "com.android.vending.billing.IInAppBillingService");
    }
}
