/*
 * Client-side binder proxy whose onResult puts an optional callback binder and an optional
 * CallResult2 into a Parcel. It sends the parcel over the wrapped IBinder with transaction code
 * 46, then rethrows any exception the remote side wrote into the reply.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.Parcel;

final class GmsServiceBrokerProxy implements RemoteCallback {
    private final IBinder binder;

    GmsServiceBrokerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void onResult(ServiceCallback serviceCallback, CallResult2 callResult2) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must be written first so the receiving stub can verify the
                // call is meant for that descriptor.
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(serviceCallback != null ? serviceCallback.asBinder() : null);
                // Writes 1 followed by the parcelled result when present, or only 0 when null, so
                // the reader knows whether a body follows.
                if (callResult2 != null) {
                    data.writeInt(1);
                    callResult2.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                this.binder.transact(46, data, reply, 0);
                reply.readException();
            } finally {
                // Both parcels are recycled even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (e.g. from transact) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
