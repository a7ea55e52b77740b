/*
 * Carries a location request and its optional callbacks across a Binder boundary as a versioned
 * parcel. The constructor turns each raw IBinder into a typed interface and leaves absent ones
 * null. writeToParcel turns them back into binders and writes them under fixed field ids, along
 * with the request, the pending intent and the tag.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestInternal extends SafeParcelableBase {
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();
    private final int versionCode;
    private final ParcelableLocationRequest request;
    private final OverrideService locationCallbackBinder;
    private final PendingIntent pendingIntent;
    private final ClientCallback locationListenerBinder;
    private final ResultCallback2 fusedCallback;
    private final String tag;

    LocationRequestInternal(int versionCode, ParcelableLocationRequest request, IBinder locationCallbackBinder, IBinder locationListenerBinder, PendingIntent pendingIntent, IBinder fusedCallbackBinder, String tag) {
        this.versionCode = versionCode;
        this.request = request;
        // Null binders stay null rather than being wrapped, and writeToParcel writes null for
        // them.
        this.locationCallbackBinder = locationCallbackBinder != null ? OverrideServiceStub.asInterface(locationCallbackBinder) : null;
        this.pendingIntent = pendingIntent;
        this.locationListenerBinder = locationListenerBinder != null ? LocationCallbackStub.asInterface(locationListenerBinder) : null;
        ResultCallback2 fusedCallbackBinder1 = null;
        if(fusedCallbackBinder != null) {
            // queryLocalInterface returns the implementation itself when the binder lives in this
            // process; otherwise the binder is wrapped in a ResultCallback2Proxy.
            IInterface local = fusedCallbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if(local instanceof ResultCallback2) {
                fusedCallbackBinder1 = (ResultCallback2)local;
            } else {
                fusedCallbackBinder1 = new ResultCallback2Proxy(fusedCallbackBinder);
            }
        }

        this.fusedCallback = fusedCallbackBinder1;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int versionCode = this.versionCode;
        // The position from beginObjectHeader is handed to finishObjectHeader at the end, so every
        // field write must sit between the two.
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        // One IInterface local is reused for all three callbacks, and each is written as its
        // binder or as null. Ids run 1 to 6, then 8 for the tag, and a reader must use the same
        // ids.
        IInterface locationCallback = this.locationCallbackBinder;
        SafeParcelWriter.writeIBinder(parcel, 3, locationCallback == null?null:locationCallback.asBinder(), false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, flags, false);
        locationCallback = this.locationListenerBinder;
        SafeParcelWriter.writeIBinder(parcel, 5, locationCallback == null?null:locationCallback.asBinder(), false);
        locationCallback = this.fusedCallback;
        SafeParcelWriter.writeIBinder(parcel, 6, locationCallback != null?locationCallback.asBinder():null, false);
        SafeParcelWriter.writeString(parcel, 8, this.tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
