/*
 * An immutable holder of a root config, two switches, two int arrays and an int, written to a
 * parcel as fields 1 to 6 inside an object header. CREATOR delegates reading to
 * RouteOptionsCreator, which has to use the same field ids to get each value back.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Telemetry settings of one connection: the root settings, two switches, and the method keys
 * included or excluded. RouteOptionsCreator reads it back.
 */
public final class RouteConstraints extends SafeParcelableBase {
    public static final Parcelable.Creator<RouteConstraints> CREATOR = new RouteOptionsCreator();
    private final TelemetryRootConfig rootConfig;
    private final boolean limitRestricted;
    private final boolean limitFromActiveCompany;
    private final int[] avoidTypes;
    private final int legNumberToReplaceWaypoint;
    private final int[] avoidLocations;

    /**
     * Both arrays are stored as given, not copied, so any change the caller makes to them before
     * writing appears in the parcel.
     */
    public RouteConstraints(TelemetryRootConfig rootConfig, boolean limitRestricted, boolean limitFromActiveCompany,
                            int[] avoidTypes, int legNumberToReplaceWaypoint, int[] avoidLocations) {
        this.rootConfig = rootConfig;
        this.limitRestricted = limitRestricted;
        this.limitFromActiveCompany = limitFromActiveCompany;
        this.avoidTypes = avoidTypes;
        this.legNumberToReplaceWaypoint = legNumberToReplaceWaypoint;
        this.avoidLocations = avoidLocations;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields 1 to 6 follow declaration order. Changing an id here without changing the
        // reader's id would put values into the wrong fields.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, rootConfig, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 2, limitRestricted);
        SafeParcelWriter.writeBoolean(parcel, 3, limitFromActiveCompany);
        SafeParcelWriter.writeIntArray(parcel, 4, avoidTypes, false);
        SafeParcelWriter.writeInt(parcel, 5, legNumberToReplaceWaypoint);
        SafeParcelWriter.writeIntArray(parcel, 6, avoidLocations, false);
        // Closes the header opened at start, after all six fields are written.
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
