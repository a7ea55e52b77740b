/*
 * Packs each ClientCallback event into a Parcel and hands it to the remote binder as a one-way
 * transaction, codes 1 for a location result, 2 for availability and 3 for completion.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Sends ClientCallback calls to a remote LocationCallbackStub, one-way, with its call codes.
 */
final class LocationCallbackProxy extends BaseProxy implements ClientCallback {

    LocationCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, result);
        // Code 1 tells the receiving stub that the parcel holds a LocationResult.
        send(1, data);
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, availability);
        send(2, data);
    }

    @Override
    public void onCompleted() {
        // Completion carries no payload, only the interface header that obtainData writes.
        send(3, obtainData());
    }

    /**
     * Turns a RemoteException into an unchecked exception, because the ClientCallback methods
     * declare none.
     */
    private void send(int code, Parcel data) {
        try {
            transactOneway(code, data);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
