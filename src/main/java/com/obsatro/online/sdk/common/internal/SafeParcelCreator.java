/*
 * Rebuilds an ActivityResultParcel from a Parcel written in a tagged field format. A validated
 * object header gives the end position. Each field header's id then selects the request code (1),
 * the result code (2) or the Intent (3). Unknown ids are skipped. Absent fields default to 0, 0
 * and null.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intent intent = null;
        int endHeader = Constants.validateObjectHeader(parcel);
        int requestCode = 0;
        int resultCode = 0;
        while (parcel.dataPosition() < endHeader) {
            int header = Constants.readHeader(parcel);
            switch (Constants.getFieldId(header)) {
                case 1:
                    requestCode = Constants.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = Constants.readInt(parcel, header);
                    break;
                case 3:
                    intent = (Intent) Constants.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    Constants.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Has Constants check that reading ended at endHeader before the result is built.
        Constants.ensureAtEnd(parcel, endHeader);
        return new ActivityResultParcel(requestCode, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives a typed ActivityResultParcel array of the requested length.
        return new ActivityResultParcel[size];
    }
}
