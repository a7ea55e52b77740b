/*
 * Carries the answer to a sign-in request across a binder. writeToParcel writes the status code,
 * the connection result and the details as numbered fields 1, 2 and 3 between the begin and finish
 * of an object header.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a sign-in request: a status code, the connection result and the account details.
 */
public final class ParcelResult extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelResult> CREATOR = new ResultCreator();
    private final int statusCode;
    private final com.google.android.gms.common.a connectionResult;
    private final ResultDetails details;

    ParcelResult(int statusCode, com.google.android.gms.common.a connectionResult, ResultDetails details) {
        this.statusCode = statusCode;
        this.connectionResult = connectionResult;
        this.details = details;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, statusCode);
        // Fields 2 and 3 are nested parcelables written with the caller's flags, so their own
        // writing runs inside this object's header.
        SafeParcelWriter.writeParcelable(parcel, 2, connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, details, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
