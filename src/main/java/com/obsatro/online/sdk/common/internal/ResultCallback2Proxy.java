/*
 * Forwards result callbacks over a binder to a remote object, one-way, so the caller never waits
 * for a reply. onResult sends code 1 with a parcelled ResultValue, and onCompleted sends code 2
 * with no payload. A RemoteException comes back unchecked.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends ResultCallback2 calls to a remote ResponseCallback, one-way.
 */
final class ResultCallback2Proxy extends BaseProxy implements ResultCallback2 {

    ResultCallback2Proxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public void onResult(ResultValue resultValue) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, resultValue);
        // Code 1 and code 2 below are how the receiving side tells the two calls apart, so they
        // must stay distinct and match what it expects.
        send(1, data);
    }

    @Override
    public void onCompleted() {
        send(2, obtainData());
    }

    private void send(int code, Parcel data) {
        try {
            transactOneway(code, data);
        } catch (RemoteException e) {
            // The interface methods declare no checked exceptions, so a binder failure reaches the
            // caller as a RuntimeException.
            throw e.rethrowAsRuntimeException();
        }
    }
}
