/*
 * Carries the telemetry settings across a Parcel in the safe-parcel layout. writeToParcel puts
 * each value under a numbered field id inside an object header, and CREATOR reads the values back
 * by the same ids. Fields missing from the parcel keep their defaults, and unknown ids are passed
 * over, so both sides must keep ids 1 to 5 paired with the same meanings.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Versioned settings for client telemetry: whether method invocations and their timing are
 * recorded, and how they are batched.
 */
public final class TelemetryRootConfig extends SafeParcelableBase {
    public static final Parcelable.Creator<TelemetryRootConfig> CREATOR = new Parcelable.Creator<TelemetryRootConfig>() {
        @Override
        public TelemetryRootConfig createFromParcel(Parcel parcel) {
            // end is the data position where this object's fields stop; the loop below reads
            // headers until it reaches it.
            int end = Constants.validateObjectHeader(parcel);
            // These are the defaults for absent fields: a parcel holding only field 1 gives both
            // switches false and both batching values 0.
            int version = 0;
            boolean methodInvocationTelemetryEnabled = false;
            boolean methodTimingTelemetryEnabled = false;
            int batchPeriodMillis = 0;
            int maxMethodInvocationsInBatch = 0;
            while (parcel.dataPosition() < end) {
                int header = Constants.readHeader(parcel);
                // The id taken from each header picks the reader; it must match the number
                // writeToParcel used for that value and its type.
                switch (Constants.getFieldId(header)) {
                    case 1:
                        version = Constants.readInt(parcel, header);
                        break;
                    case 2:
                        methodInvocationTelemetryEnabled = Constants.readBoolean(parcel, header);
                        break;
                    case 3:
                        methodTimingTelemetryEnabled = Constants.readBoolean(parcel, header);
                        break;
                    case 4:
                        batchPeriodMillis = Constants.readInt(parcel, header);
                        break;
                    case 5:
                        maxMethodInvocationsInBatch = Constants.readInt(parcel, header);
                        break;
                    default:
                        // Unknown ids are passed over instead of failing, so a parcel from a
                        // writer with extra fields still reads.
                        Constants.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Runs once the loop ends, comparing the final position with end before the object is
            // built.
            Constants.ensureAtEnd(parcel, end);
            return new TelemetryRootConfig(version, methodInvocationTelemetryEnabled, methodTimingTelemetryEnabled,
                    batchPeriodMillis, maxMethodInvocationsInBatch);
        }

        @Override
        public TelemetryRootConfig[] newArray(int size) {
            return new TelemetryRootConfig[size];
        }
    };

    private final int version;
    private final boolean methodInvocationTelemetryEnabled;
    private final boolean methodTimingTelemetryEnabled;
    private final int batchPeriodMillis;
    private final int maxMethodInvocationsInBatch;

    public TelemetryRootConfig(int version, boolean methodInvocationTelemetryEnabled,
                               boolean methodTimingTelemetryEnabled, int batchPeriodMillis,
                               int maxMethodInvocationsInBatch) {
        this.version = version;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxMethodInvocationsInBatch = maxMethodInvocationsInBatch;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // start is kept so finishObjectHeader can close the header over the five fields written
        // between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 to 5 mirror the cases in CREATOR; changing one side alone makes the other read a
        // value into the wrong field or skip it.
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeBoolean(parcel, 2, methodInvocationTelemetryEnabled);
        SafeParcelWriter.writeBoolean(parcel, 3, methodTimingTelemetryEnabled);
        SafeParcelWriter.writeInt(parcel, 4, batchPeriodMillis);
        SafeParcelWriter.writeInt(parcel, 5, maxMethodInvocationsInBatch);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
