/*
 * Parcelable wrapper around one Bundle, written and read as a header-delimited object in which the
 * Bundle is field 1. Reading skips every other field id, so a parcel without field 1 yields a
 * result whose Bundle is null.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends SafeParcelableBase {

    Bundle results;

    public static final Parcelable.Creator<ParcelableResult> CREATOR = new Parcelable.Creator<ParcelableResult>() {
        @Override
        public ParcelableResult createFromParcel(Parcel parcel) {
            // end marks where this object's fields stop; field headers are read until the position
            // reaches it.
            int end = Constants.validateObjectHeader(parcel);
            Bundle results = null;
            while (parcel.dataPosition() < end) {
                int header = Constants.readHeader(parcel);
                if (Constants.getFieldId(header) == 1) {
                    results = (Bundle) Constants.createParcelable(parcel, header, Bundle.CREATOR);
                } else {
                    Constants.skipUnknownField(parcel, header);
                }
            }
            // Confirms that the read position finished exactly at end.
            Constants.ensureAtEnd(parcel, end);
            return new ParcelableResult(results);
        }

        @Override
        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };

    ParcelableResult(Bundle results) {
        this.results = results;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start is passed back to finishObjectHeader, so the two calls bracket the field written
        // between them.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, results, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
