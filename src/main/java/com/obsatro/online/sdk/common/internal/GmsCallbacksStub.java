/*
 * Receives binder transactions on the IGmsCallbacks interface and unpacks each supported call's
 * arguments from the incoming Parcel. It then passes them to the matching callback method, which
 * subclasses implement. Codes 1 and 3 carry a status, a binder and a Bundle or ParcelableResult;
 * code 2 carries a status and a Bundle.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public abstract class GmsCallbacksStub extends BinderStub implements ServiceCallback {

    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel source, Parcel attribution, int flags) {
        // Arguments are read in exactly the order the sender wrote them; changing the order of the
        // reads would misparse the parcel.
        switch(code) {
            case 1: {
                int status = source.readInt();
                IBinder callback = source.readStrongBinder();
                Bundle result = (Bundle) ParcelUtils.readParcelable(source, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(source);
                onConnected(status, callback, result);
                break;
            }
            case 2: {
                int status = source.readInt();
                Bundle result = (Bundle) ParcelUtils.readParcelable(source, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(source);
                onBundleResult(status, result);
                break;
            }
            case 3: {
                int status = source.readInt();
                IBinder callback = source.readStrongBinder();
                ParcelableResult result = (ParcelableResult) ParcelUtils.readParcelable(source, ParcelableResult.CREATOR);
                ParcelUtils.enforceNoDataAvail(source);
                onConnectedWithData(status, callback, result);
                break;
            }
            // An unknown code returns false and leaves the reply parcel untouched.
            default: {
                return false;
            }
        }

        // A handled call writes a no-exception marker into the reply parcel, here named
        // attribution, and only after the callback has returned normally.
        attribution.writeNoException();
        return true;
    }
}
