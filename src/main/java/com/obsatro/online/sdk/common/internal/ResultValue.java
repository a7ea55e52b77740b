/*
 * Wraps a single Status and parcels it as field 1 of a safe-parcelable object, the form
 * ResultCallback2Proxy sends to the remote side. CREATOR rebuilds it, leaving the status null when
 * the parcel has no field 1.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * The outcome of a location provider call: its Status.
 */
public final class ResultValue extends SafeParcelableBase {
    public static final Parcelable.Creator<ResultValue> CREATOR = new Parcelable.Creator<ResultValue>() {
        @Override
        public ResultValue createFromParcel(Parcel parcel) {
            int end = Constants.validateObjectHeader(parcel);
            Status status = null;
            while (parcel.dataPosition() < end) {
                int header = Constants.readHeader(parcel);
                // Field 1 is the only id read. Every other id is skipped, so a parcel carrying
                // added fields still yields its status.
                if (Constants.getFieldId(header) == 1) {
                    status = (Status) Constants.createParcelable(parcel, header, Status.CREATOR);
                } else {
                    Constants.skipUnknownField(parcel, header);
                }
            }
            Constants.ensureAtEnd(parcel, end);
            return new ResultValue(status);
        }

        @Override
        public ResultValue[] newArray(int size) {
            return new ResultValue[size];
        }
    };

    private final Status status;

    public ResultValue(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The field id 1 written here must match the id the creator above reads.
        SafeParcelWriter.writeParcelable(parcel, 1, status, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
