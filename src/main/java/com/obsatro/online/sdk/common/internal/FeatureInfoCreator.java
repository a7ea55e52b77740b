/*
 * Rebuilds a FeatureInfo from a parcel holding one header-delimited object with numbered fields:
 * field 1 is the name, field 2 the version and field 3 the tag. Unknown field ids are skipped, and
 * fields that are absent keep the defaults null, 0 and -1.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeatureInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int valid = Constants.validateObjectHeader(parcel);
        long tag = -1;
        String name = null;
        int version = 0;
        // The value from validateObjectHeader serves as the end position, so the loop stops at
        // this object's boundary.
        while (parcel.dataPosition() < valid) {
            int typeInfo = Constants.readHeader(parcel);
            switch (Constants.getFieldId(typeInfo)) {
                default:
                    Constants.skipUnknownField(parcel, typeInfo);
                    break;
                case 1:
                    name = Constants.createString(parcel, typeInfo);
                    break;
                case 2:
                    version = Constants.readInt(parcel, typeInfo);
                    break;
                case 3:
                    tag = Constants.readLong(parcel, typeInfo);
                    break;
            }
        }
        // Checks that reading finished exactly at that end position.
        Constants.ensureAtEnd(parcel, valid);
        return new FeatureInfo(name, version, tag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FeatureInfo[i];
    }
}
