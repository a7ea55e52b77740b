// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (named a in
// the code): the error code of a failed connection.
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries and parcels only the error code; the real ConnectionResult also holds a resolution and a
 * message.
 */
public final class a implements Parcelable {

    public static final Parcelable.Creator<a> CREATOR = new Parcelable.Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            return new a(in.readInt());
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };

    private final int errorCode;

    public a(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + errorCode + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
    }
}
