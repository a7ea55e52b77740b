/*
 * Parcelable holding a version code and a payload, written in safe-parcel form: a header is
 * opened, the version is written as field 1 and the payload as field 2, and the header is then
 * closed.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionedParcel extends SafeParcelableBase {

    public static final Parcelable.Creator<VersionedParcel> CREATOR
            = new VersionedParcelCreator();

    final int versionCode;

    final ParcelPayload payload;

    VersionedParcel(int aVersionCode, ParcelPayload aPayload) {
        versionCode = aVersionCode;
        payload = aPayload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, payload, flags, false);
        // Needs the start position from beginObjectHeader, so these two calls must bracket the
        // field writes.
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
