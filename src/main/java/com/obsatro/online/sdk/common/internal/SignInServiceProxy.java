/*
 * A client-side binder proxy for a sign-in service. It packs a request and a callback interface
 * into a parcel and sends them as one transaction through BaseProxy.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends BaseProxy implements IInterface {

  private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInService";


  SignInServiceProxy(IBinder binder) {
    super(binder, DESCRIPTOR);
  }

  public final void sendSignInRequest(VersionedParcel request, SignInCallback callback)
      throws RemoteException {
    Parcel parcel = obtainData();
    // The request is written before the callback, and the receiving side must read them in this
    // order.
    ParcelUtils.writeParcelable(parcel, request);
    ParcelUtils.writeStrongInterface(parcel, callback);
    transact(12, parcel);
  }


}
