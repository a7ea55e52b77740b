/*
 * Holds a version code, an account binder and a connection result, and converts them to and from
 * the safe-parcelable field format. writeToParcel writes them as fields 1 to 3 inside an object
 * header. CREATOR reads fields by id until the header's end, so order does not matter. Unknown ids
 * are skipped, and a missing field keeps its default, 0 or null.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account part of a sign-in answer: a binder giving access to the account and the connection
 * result for it.
 */
public final class ResultDetails extends SafeParcelableBase {
    public static final Parcelable.Creator<ResultDetails> CREATOR = new Parcelable.Creator<ResultDetails>() {
        @Override
        public ResultDetails createFromParcel(Parcel parcel) {
            int end = Constants.validateObjectHeader(parcel);
            int versionCode = 0;
            IBinder accountAccessor = null;
            com.google.android.gms.common.a connectionResult = null;
            // The end returned by validateObjectHeader bounds the loop, so reading stops at this
            // object's data even if more follows in the parcel.
            while (parcel.dataPosition() < end) {
                int header = Constants.readHeader(parcel);
                switch (Constants.getFieldId(header)) {
                    case 1:
                        versionCode = Constants.readInt(parcel, header);
                        break;
                    case 2:
                        accountAccessor = Constants.readIBinder(parcel, header);
                        break;
                    case 3:
                        connectionResult = (com.google.android.gms.common.a) Constants.createParcelable(parcel,
                                header, com.google.android.gms.common.a.CREATOR);
                        break;
                    default:
                        // Skipping unknown ids lets a parcel written with extra fields still be
                        // read.
                        Constants.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Runs after the loop to check that the reader finished exactly at this object's end.
            Constants.ensureAtEnd(parcel, end);
            return new ResultDetails(versionCode, accountAccessor, connectionResult);
        }

        @Override
        public ResultDetails[] newArray(int size) {
            return new ResultDetails[size];
        }
    };

    private final int versionCode;
    private final IBinder accountAccessor;
    private final com.google.android.gms.common.a connectionResult;

    ResultDetails(int versionCode, IBinder accountAccessor, com.google.android.gms.common.a connectionResult) {
        this.versionCode = versionCode;
        this.accountAccessor = accountAccessor;
        this.connectionResult = connectionResult;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The start returned here must be passed to finishObjectHeader after the last field, which
        // closes the header around fields 1 to 3.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeIBinder(parcel, 2, accountAccessor, false);
        SafeParcelWriter.writeParcelable(parcel, 3, connectionResult, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
