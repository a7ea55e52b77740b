package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = ParcelReader2.readObjectEnd(parcel);
        int statusCode = 0;
        com.google.android.gms.common.a commonResult = null;
        ResultDetails details = null;
        while (parcel.dataPosition() < p) {
            int l = ParcelReader2.readFieldHeader(parcel);
            int id = ParcelReader2.getFieldId(l);
            if (id == 1) {
                statusCode = ParcelReader2.readInt(parcel, l);
            } else if (id == 2) {
                commonResult = (com.google.android.gms.common.a) ParcelReader2.readParcelable(parcel, l, com.google.android.gms.common.a.CREATOR);
            } else if (id != 3) {
                ParcelReader2.skipField(parcel, l);
            } else {
                details = (ResultDetails) ParcelReader2.readParcelable(parcel, l, ResultDetails.CREATOR);
            }
        }
        ParcelReader2.ensureAtEnd(parcel, p);
        return new ParcelResult(statusCode, commonResult, details);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelResult[i];
    }
}
