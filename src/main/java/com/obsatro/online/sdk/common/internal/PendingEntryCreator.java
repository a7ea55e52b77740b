/*
 * Rebuilds a SignInResponse from its SafeParcel form. The object header gives the end position,
 * then each field header is read and dispatched by id. Field 1 is the version int, fields 2 and 3
 * are binders, field 4 is a PendingIntent and field 6 is a string. Any other id is skipped, and
 * fields that never appear keep null or 0.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingEntryCreator implements Parcelable.Creator {
    public PendingEntryCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Constants.validateObjectHeader(parcel);
        IBinder binder = null;
        IBinder secondBinder = null;
        PendingIntent intent = null;
        String text = null;
        int version = 0;

        // Reads fields in whatever order they were written until the object's end is reached.
        while (parcel.dataPosition() < end) {
            int header = Constants.readHeader(parcel);
            switch (Constants.getFieldId(header)) {
                case 1:
                    version = Constants.readInt(parcel, header);
                    break;
                case 2:
                    binder = Constants.readIBinder(parcel, header);
                    break;
                case 3:
                    secondBinder = Constants.readIBinder(parcel, header);
                    break;
                case 4:
                    intent = (PendingIntent)Constants.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 6:
                    text = Constants.createString(parcel, header);
                    break;
                default:
                    // Skipping unknown ids, including 5, lets data carrying extra fields still be
                    // read.
                    Constants.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Checks that reading stopped exactly at the object's end before building the result.
        Constants.ensureAtEnd(parcel, end);
        return new SignInResponse(version, binder, secondBinder, intent, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
