/*
 * Rebuilds a TrafficEventParcel from a safe-parcel object. It reads fields by id until the
 * object's end, keeps defaults for absent ids and passes over unknown ones. It then checks the end
 * position before constructing the result.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TrafficEventParcel back by the field ids its writeToParcel uses.
 */
public final class TrafficEventParcelCreator implements Parcelable.Creator<TrafficEventParcel> {

    @Override
    public TrafficEventParcel createFromParcel(Parcel parcel) {
        int end = Constants.validateObjectHeader(parcel);
        int type = 0;
        int subtype = 0;
        int status = 0;
        long startTime = 0;
        long endTime = 0;
        String name = null;
        String description = null;
        int count = 0;
        // Flags default to -1 while every other number defaults to 0 and the strings to null, so a
        // parcel without field 9 gives flags -1.
        int flags = -1;
        while (parcel.dataPosition() < end) {
            int header = Constants.readHeader(parcel);
            // Ids 4 and 5 are the only long fields and 6 and 7 the only strings; each id's reader
            // must match the type written under it.
            switch (Constants.getFieldId(header)) {
                case 1:
                    type = Constants.readInt(parcel, header);
                    break;
                case 2:
                    subtype = Constants.readInt(parcel, header);
                    break;
                case 3:
                    status = Constants.readInt(parcel, header);
                    break;
                case 4:
                    startTime = Constants.readLong(parcel, header);
                    break;
                case 5:
                    endTime = Constants.readLong(parcel, header);
                    break;
                case 6:
                    name = Constants.createString(parcel, header);
                    break;
                case 7:
                    description = Constants.createString(parcel, header);
                    break;
                case 8:
                    count = Constants.readInt(parcel, header);
                    break;
                case 9:
                    flags = Constants.readInt(parcel, header);
                    break;
                default:
                    Constants.skipUnknownField(parcel, header);
                    break;
            }
        }
        Constants.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 9 in order.
        return new TrafficEventParcel(type, subtype, status, startTime, endTime, name, description, count, flags);
    }

    @Override
    public TrafficEventParcel[] newArray(int size) {
        return new TrafficEventParcel[size];
    }
}
