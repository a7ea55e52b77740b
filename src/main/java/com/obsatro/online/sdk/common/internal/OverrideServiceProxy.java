/*
 * Binder proxy for the remote service named by the descriptor passed to BaseProxy. notifyResult
 * writes the token, the product id and the callback binder into a parcel and sends it as one-way
 * transaction 1, so the call returns without waiting for a reply.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OverrideServiceProxy extends BaseProxy implements ResultCallbackInterface {
    OverrideServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
    }

    @Override
    public final void notifyResult(String purchaseToken, String productId, ResultCallback resultCallback) throws RemoteException {
        Parcel a = obtainData();
        a.writeString(purchaseToken);
        a.writeString(productId);
        int i = ParcelHelper.marker;
        a.writeStrongBinder((IBinder) resultCallback);
        transactOneway(1, a);
    }
}
