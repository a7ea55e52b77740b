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
        int end = ParcelReader2.validateObjectHeader(parcel);
        IBinder binder = null;
        IBinder secondBinder = null;
        PendingIntent intent = null;
        String text = null;
        int version = 0;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader2.readHeader(parcel);
            switch (ParcelReader2.getFieldId(header)) {
                case 1:
                    version = ParcelReader2.readInt(parcel, header);
                    break;
                case 2:
                    binder = ParcelReader2.readIBinder(parcel, header);
                    break;
                case 3:
                    secondBinder = ParcelReader2.readIBinder(parcel, header);
                    break;
                case 4:
                    intent = (PendingIntent)ParcelReader2.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 6:
                    text = ParcelReader2.createString(parcel, header);
                    break;
                default:
                    ParcelReader2.skipUnknownField(parcel, header);
                    break;
            }
        }

        ParcelReader2.ensureAtEnd(parcel, end);
        return new SignInResponse(version, binder, secondBinder, intent, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
