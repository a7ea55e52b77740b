package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeatureInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int valid = ParcelReader.validateHeader(parcel);
        long tag = -1;
        String name = null;
        int version = 0;
        while (parcel.dataPosition() < valid) {
            int typeInfo = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(typeInfo)) {
                default:
                    ParcelReader.skipField(parcel, typeInfo);
                    break;
                case 1:
                    name = ParcelReader.readString(parcel, typeInfo);
                    break;
                case 2:
                    version = ParcelReader.readInt(parcel, typeInfo);
                    break;
                case 3:
                    tag = ParcelReader.readLong(parcel, typeInfo);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, valid);
        return new FeatureInfo(name, version, tag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FeatureInfo[i];
    }
}
