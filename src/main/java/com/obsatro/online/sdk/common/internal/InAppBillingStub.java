package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InAppBillingStub extends BinderStub implements InAppBillingInterface {

    protected InAppBillingStub() {
        super(null);
    }

    /**
     * Conditionally cast the specified {@link android.os.IBinder} into an {@link InAppBillingInterface} if a local
     * component is available, otherwise return a proxy object for the component object represented
     * by the specified binder.
     */
    public static InAppBillingInterface asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy, so callers must check the result.
        if (binder == null) {
            return null;
        }
        // The descriptor must match the one the service registers. Otherwise no local object is
        // found and a proxy is used.
        IInterface local = binder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
        return (local instanceof InAppBillingInterface)
            ? (InAppBillingInterface) local
            : new InAppBillingProxy(binder);
    }
}
