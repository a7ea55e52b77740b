/*
 * Rebuilds a ParcelableLocationRequest from a parcel by walking its numbered fields up to the end
 * that the object header gives, and keeping only field 1.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

/**
 * Reads a ParcelableLocationRequest: field 1 holds the location request.
 */
public final class ParcelableLocationRequestCreator implements Parcelable.Creator<ParcelableLocationRequest> {

    @Override
    public ParcelableLocationRequest createFromParcel(Parcel parcel) {
        int end = Constants.validateObjectHeader(parcel);
        LocationRequest request = null;
        while (parcel.dataPosition() < end) {
            int header = Constants.readHeader(parcel);
            // Any other field id is skipped, so the location request is the only value taken from
            // the parcel; with no field 1 it stays null.
            if (Constants.getFieldId(header) == 1) {
                request = (LocationRequest) Constants.createParcelable(parcel, header, LocationRequest.CREATOR);
            } else {
                Constants.skipUnknownField(parcel, header);
            }
        }
        Constants.ensureAtEnd(parcel, end);
        // Every other constructor argument is fixed here as null, false or Long.MAX_VALUE,
        // whatever the parcel held.
        return new ParcelableLocationRequest(request, null, false, false, false, false, null, Long.MAX_VALUE);
    }

    @Override
    public ParcelableLocationRequest[] newArray(int size) {
        return new ParcelableLocationRequest[size];
    }
}
