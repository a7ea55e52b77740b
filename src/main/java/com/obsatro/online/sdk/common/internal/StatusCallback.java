/*
 * Binder interface that delivers a Google Play services Status. Its Stub unmarshals incoming
 * transactions and passes the Status to onResult.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public interface StatusCallback
extends IInterface {
    public abstract void onResult(Status status);

    public static abstract class Stub
    extends BinderStub
    implements StatusCallback {
        public Stub() {
            super("com.google.android.gms.common.api.internal.IStatusCallback");
        }

        @Override
        protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // Only transaction code 1 is handled; any other code returns false as not handled
            // here.
            if (code != 1) {
                return false;
            }
            Status status = (Status)ParcelUtils.readParcelable(data, Status.CREATOR);
            // Checks that no unread data remains in the parcel before the callback runs.
            ParcelUtils.enforceNoDataAvail(data);
            this.onResult(status);
            return true;
        }
    }

}
