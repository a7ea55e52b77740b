// Stand-in for Google Play services' com.google.android.gms.common.api.Status: a status code
// (0 or less is success), its message and an optional resolution.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels code, message and resolution in plain order, unlike the real Status, which writes a
 * SafeParcelable layout and also carries a ConnectionResult.
 */
public final class Status implements Parcelable {

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            int code = in.readInt();
            String message = in.readString();
            PendingIntent resolution = PendingIntent.readPendingIntentOrNullFromParcel(in);
            return new Status(code, message, resolution);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private final int code;
    private final String message;
    private final PendingIntent resolution;

    Status(int code, String message, PendingIntent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }

    /** getStatusCode */
    public int d() {
        return code;
    }

    /** getStatusMessage */
    public String e() {
        return message;
    }

    /** hasResolution */
    public boolean f() {
        return resolution != null;
    }

    /** isSuccess */
    public boolean g() {
        return code <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + ", message=" + message + ", resolution=" + resolution + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(message);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, out);
    }
}
