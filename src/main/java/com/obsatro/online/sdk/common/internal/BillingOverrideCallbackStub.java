/*
 * Binder stub for the callback interface whose descriptor is passed to the superclass. Transaction
 * code 1 reads one int, runs ParcelUtils.enforceNoDataAvail on the data and then calls onResult
 * with that int. Every other code returns false without reading anything.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;

public abstract class BillingOverrideCallbackStub extends BinderStub implements ResultCallback {
    public BillingOverrideCallbackStub() {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            int result = data.readInt();
            ParcelUtils.enforceNoDataAvail(data);
            onResult(result);
        } else {
            return false;
        }
        return true;
    }
}
