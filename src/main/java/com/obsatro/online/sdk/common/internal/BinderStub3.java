/*
 * Base for Binder stubs that attach themselves as the local interface for a descriptor. Incoming
 * transactions go to the subclass's dispatchTransaction once the interface token has been checked.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub3 extends Binder implements IInterface {
    protected BinderStub3(String str) {
        attachInterface(this, str);
    }

    protected abstract boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2);

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION (0x00FFFFFF) are system transactions, so Binder's own
        // handling runs first. Only if it declines does the code reach dispatchTransaction, and it
        // does so without an interface check.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            // Each user code must carry this stub's descriptor, and enforceInterface throws when
            // it doesn't.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(i, parcel, parcel2, i2);
    }
}
