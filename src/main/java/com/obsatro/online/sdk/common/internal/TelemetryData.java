package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;

import java.util.List;

/**
 * A batch of recorded method invocations (TrafficEventParcel) with the version of the telemetry
 * settings they were recorded under.
 */
public final class TelemetryData extends SafeParcelableBase {
    private final int telemetryConfigVersion;
    private final List<TrafficEventParcel> invocations;

    public TelemetryData(int telemetryConfigVersion, List<TrafficEventParcel> invocations) {
        this.telemetryConfigVersion = telemetryConfigVersion;
        this.invocations = invocations;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, telemetryConfigVersion);
        SafeParcelWriter.writeList(parcel, 2, invocations, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
