/*
 * A parcelable request for one service, written to a Parcel as four numbered fields inside an
 * object header.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;
import android.os.Parcel;

/**
 * A request to the service broker for one service: its id, the client version, the calling
 * package and extra arguments.
 */
public final class CallResult2 extends SafeParcelableBase {
    private final int serviceId;
    private final int clientVersion;
    private final String callingPackage;
    private final Bundle extraArgs;

    public CallResult2(int serviceId, int clientVersion, String callingPackage, Bundle extraArgs) {
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        this.callingPackage = callingPackage;
        this.extraArgs = extraArgs;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The start position from beginObjectHeader must be passed to finishObjectHeader after the
        // last field, so the fields are written between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 to 4 fix each value's slot, so they must stay in step with whatever reads
        // the parcel.
        SafeParcelWriter.writeInt(parcel, 1, serviceId);
        SafeParcelWriter.writeInt(parcel, 2, clientVersion);
        SafeParcelWriter.writeString(parcel, 3, callingPackage, false);
        SafeParcelWriter.writeParcelable(parcel, 4, extraArgs, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
