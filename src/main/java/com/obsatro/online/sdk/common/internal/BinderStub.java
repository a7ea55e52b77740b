/*
 * Base for Binder stubs. The constructor attaches this object as the local IInterface for the
 * given descriptor. onTransact then routes each incoming call to the subclass's
 * dispatchTransaction.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {

   protected BinderStub(String descriptor) {
      attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   protected abstract boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2);

   @Override
   public final boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above 16777215 are offered to Binder's own handling first. Only if it declines do
      // they reach dispatchTransaction, and then without an interface-token check.
      if (i > 16777215) {
         if (super.onTransact(i, data, reply, flags)) {
            return true;
         }
      } else {
         // Ordinary codes must carry this stub's descriptor as the interface token, and
         // enforceInterface rejects the parcel otherwise before subclass code reads it.
         data.enforceInterface(getInterfaceDescriptor());
      }
      return dispatchTransaction(i, data, reply, flags);
   }
}
