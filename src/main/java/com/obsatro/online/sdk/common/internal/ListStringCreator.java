package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader2.readObjectEnd(parcel);
        ArrayList arrayList = null;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader2.readHeader(parcel);
            int fieldId = ParcelReader2.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader2.skipField(parcel, header);
                } else {
                    str = ParcelReader2.readString(parcel, header);
                }
            } else {
                arrayList = ParcelReader2.readList(parcel, header);
            }
        }
        ParcelReader2.ensureAtEnd(parcel, end);
        return new ItemListParcel(arrayList, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemListParcel[size];
    }
}
