/*
 * Parcelable.Creator that rebuilds a ParcelResult from the numbered-field layout. Field 1 is the
 * status code, field 2 a common result parcelable and field 3 the ResultDetails. Unknown ids are
 * skipped, and missing fields keep their defaults of 0 or null. The end check rejects a parcel
 * whose fields run past the object.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = Constants.validateObjectHeader(parcel);
        int statusCode = 0;
        com.google.android.gms.common.a commonResult = null;
        ResultDetails details = null;
        // Fields may arrive in any order, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < p) {
            int l = Constants.readHeader(parcel);
            int id = Constants.getFieldId(l);
            if (id == 1) {
                statusCode = Constants.readInt(parcel, l);
            } else if (id == 2) {
                commonResult = (com.google.android.gms.common.a) Constants.createParcelable(parcel, l, com.google.android.gms.common.a.CREATOR);
            } else if (id != 3) {
                Constants.skipUnknownField(parcel, l);
            } else {
                details = (ResultDetails) Constants.createParcelable(parcel, l, ResultDetails.CREATOR);
            }
        }
        Constants.ensureAtEnd(parcel, p);
        return new ParcelResult(statusCode, commonResult, details);
    }

    @Override
    public final Object[] newArray(int i) {
        // Sized by the caller; every element starts as null.
        return new ParcelResult[i];
    }
}
