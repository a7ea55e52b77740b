/*
 * Binder stub for the fused location provider callback. Each incoming transaction is decoded by
 * its code and forwarded to onResult or onCompleted.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;

/**
 * Receiving side of ResultCallback2: call 1 carries a ResultValue, call 2 the completion.
 */
public abstract class ResponseCallback extends BinderStub implements ResultCallback2 {

    protected ResponseCallback() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                // The parcel must be used up after the ResultValue is read, before the result is
                // passed on.
                ResultValue result = (ResultValue) ParcelUtils.readParcelable(data, ResultValue.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onResult(result);
                return true;
            case 2:
                onCompleted();
                return true;
            // Any other code returns false, reporting that the transaction was not handled.
            default:
                return false;
        }
    }
}
