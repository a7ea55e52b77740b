/*
 * Rebuilds a VersionedParcel by reading tagged fields up to the end position taken from the
 * object's header, keeping fields 1 and 2 and skipping any other id.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a VersionedParcel: field 1 is the version code, field 2 the payload.
 */
public final class VersionedParcelCreator implements Parcelable.Creator<VersionedParcel> {

    @Override
    public VersionedParcel createFromParcel(Parcel parcel) {
        int end = Constants.validateObjectHeader(parcel);
        // These defaults stay when a field is absent: version code 0 and a null payload. A
        // repeated field overwrites the earlier value.
        int versionCode = 0;
        ParcelPayload payload = null;
        while (parcel.dataPosition() < end) {
            int header = Constants.readHeader(parcel);
            // The field id comes from the header, which the readers below take again to read the
            // value.
            switch (Constants.getFieldId(header)) {
                case 1:
                    versionCode = Constants.readInt(parcel, header);
                    break;
                case 2:
                    payload = (ParcelPayload) Constants.createParcelable(parcel, header, ParcelPayload.CREATOR);
                    break;
                default:
                    Constants.skipUnknownField(parcel, header);
                    break;
            }
        }
        Constants.ensureAtEnd(parcel, end);
        return new VersionedParcel(versionCode, payload);
    }

    @Override
    public VersionedParcel[] newArray(int size) {
        return new VersionedParcel[size];
    }
}
