/*
 * Fixed set of traffic event values (type, subtype, status, start and end times, name,
 * description, count and flags), written to an Android Parcel through SafeParcelWriter. CREATOR
 * provides the reading side required by the Parcelable contract.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficEventParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<TrafficEventParcel> CREATOR = new TrafficEventParcelCreator();
    private final int type;
    private final int subtype;
    private final int status;
    private final long startTime;
    private final long endTime;
    private final String name;
    private final String description;
    private final int count;
    private final int flags;

    public TrafficEventParcel(int type,
                              int subtype,
                              int status,
                              long startTime,
                              long endTime,
                              String name,
                              String description,
                              int count,
                              int flags) {
        this.type = type;
        this.subtype = subtype;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.description = description;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final void writeToParcel(Parcel in, int flags) {
        int type = this.type;
        // Fields are written under ids 1 to 9 inside a header that finishObjectHeader closes once
        // all writes are done; the reading side must use the same ids.
        int header = SafeParcelWriter.beginObjectHeader(in);
        SafeParcelWriter.writeInt(in, 1, type);
        SafeParcelWriter.writeInt(in, 2, this.subtype);
        SafeParcelWriter.writeInt(in, 3, this.status);
        SafeParcelWriter.writeLong(in, 4, this.startTime);
        SafeParcelWriter.writeLong(in, 5, this.endTime);
        SafeParcelWriter.writeString(in, 6, this.name, false);
        SafeParcelWriter.writeString(in, 7, this.description, false);
        SafeParcelWriter.writeInt(in, 8, this.count);
        // This writes the field flags; the method parameter of the same name is not written.
        SafeParcelWriter.writeInt(in, 9, this.flags);
        SafeParcelWriter.finishObjectHeader(in, header);
    }
}
