/*
 * Parcelable.Creator that reads an ItemListParcel from a header-framed object. Field 1 becomes the
 * list and field 2 the string, unknown field ids are skipped, and reading stops at the end offset
 * returned by validateObjectHeader. A missing field stays null, and when an id repeats, its last
 * occurrence wins.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Constants.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = Constants.readHeader(parcel);
            int fieldId = Constants.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    Constants.skipUnknownField(parcel, header);
                } else {
                    str = Constants.createString(parcel, header);
                }
            } else {
                arrayList = Constants.readList(parcel, header);
            }
        }
        Constants.ensureAtEnd(parcel, end);
        return new ItemListParcel(arrayList, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemListParcel[size];
    }
}
