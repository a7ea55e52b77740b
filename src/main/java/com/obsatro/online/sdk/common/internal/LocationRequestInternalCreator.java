/*
 * Rebuilds a LocationRequestInternal from a parcel in the field-id layout. It reads headers one by
 * one until the object's end offset, picks each value by its id, and skips ids it does not know.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a LocationRequestInternal by the field ids its writeToParcel uses.
 */
public final class LocationRequestInternalCreator implements Parcelable.Creator<LocationRequestInternal> {

    @Override
    public LocationRequestInternal createFromParcel(Parcel parcel) {
        // Gives the offset where this object's bytes stop, which bounds the loop below.
        int end = Constants.validateObjectHeader(parcel);
        // Stays 1 when the parcel has no field 1; every other field left out stays null.
        int versionCode = 1;
        ParcelableLocationRequest request = null;
        IBinder listenerBinder = null;
        PendingIntent pendingIntent = null;
        IBinder callbackBinder = null;
        IBinder fusedCallbackBinder = null;
        String tag = null;
        while (parcel.dataPosition() < end) {
            int header = Constants.readHeader(parcel);
            // Fields may come in any order; a repeated id overwrites the earlier value.
            switch (Constants.getFieldId(header)) {
                case 1:
                    versionCode = Constants.readInt(parcel, header);
                    break;
                case 2:
                    request = (ParcelableLocationRequest) Constants.createParcelable(parcel, header, ParcelableLocationRequest.CREATOR);
                    break;
                case 3:
                    listenerBinder = Constants.readIBinder(parcel, header);
                    break;
                case 4:
                    pendingIntent = (PendingIntent) Constants.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    callbackBinder = Constants.readIBinder(parcel, header);
                    break;
                case 6:
                    fusedCallbackBinder = Constants.readIBinder(parcel, header);
                    break;
                case 8:
                    tag = Constants.createString(parcel, header);
                    break;
                // Ids not listed, such as 7, are stepped over by their header's size, so the next
                // header is read from the right offset.
                default:
                    Constants.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end.
        Constants.ensureAtEnd(parcel, end);
        // The constructor takes callbackBinder before pendingIntent, unlike the field ids 4 and 5.
        return new LocationRequestInternal(versionCode, request, listenerBinder, callbackBinder, pendingIntent,
                fusedCallbackBinder, tag);
    }

    @Override
    public LocationRequestInternal[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
