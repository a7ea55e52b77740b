package com.obsatro.online.sdk.common.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an ActivityResultParcel from a parcel laid out as a header followed by numbered fields.
 */
public final class SafeParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intent intent = null;
        int endHeader = ParcelReader2.beginHeader(parcel);
        int requestCode = 0;
        int resultCode = 0;
        // Fields are matched by id, not by position, so their order in the parcel does not matter.
        while (parcel.dataPosition() < endHeader) {
            int header = ParcelReader2.readFieldHeader(parcel);
            switch (ParcelReader2.fieldIdOf(header)) {
                case 1:
                    requestCode = ParcelReader2.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = ParcelReader2.readInt(parcel, header);
                    break;
                case 3:
                    intent = (Intent) ParcelReader2.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped rather than failing the read.
                    ParcelReader2.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader2.finishHeader(parcel, endHeader);
        // Any field not present keeps its default: codes 0 and a null intent.
        return new ActivityResultParcel(requestCode, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActivityResultParcel[size];
    }
}
