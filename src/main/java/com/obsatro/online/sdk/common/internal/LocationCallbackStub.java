/*
 * Receives location callbacks over Android Binder. dispatchTransaction decodes an incoming
 * transaction code and Parcel, then forwards the result to the ClientCallback methods that a
 * concrete subclass implements. asInterface wraps a binder for callers. The descriptor passed to
 * the superclass is the same string that asInterface queries for a local implementation.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends BinderStub3 implements ClientCallback {

    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    /**
     * Returns the local object when it implements ClientCallback, and otherwise a
     * LocationCallbackProxy around the binder. The binder is dereferenced without a null check, so
     * callers must pass a non-null binder.
     */
    public static ClientCallback asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        return (ClientCallback) (local instanceof ClientCallback ? (ClientCallback) local : new LocationCallbackProxy(binder));
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Codes 1 and 2 each read one parcelable and call enforceNoDataAvail before invoking the
        // callback. Code 3 carries no payload, and any other code returns false.
        switch (code) {
            default:
                return false;
            case 1:
                LocationResult locationResult = (LocationResult) ParcelUtils.readParcelable(in, LocationResult.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                onLocationResult(locationResult);
                return true;
            case 2:
                LocationAvailability locationAvailability = (LocationAvailability) ParcelUtils.readParcelable(in, LocationAvailability.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                onLocationAvailability(locationAvailability);
                return true;
            case 3:
                onCompleted();
                return true;
        }
    }
}
