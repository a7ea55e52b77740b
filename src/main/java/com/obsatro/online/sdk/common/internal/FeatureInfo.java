/*
 * Carries a feature name, a version number and a tag, and writes them to a Parcel under field ids
 * 1 to 3. getVersion picks between version and tag, and both toString and the parcel use that
 * choice.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named feature with its version; a version of -1 means it is read from the tag.
 */
public class FeatureInfo extends SafeParcelableBase {
    public static final Parcelable.Creator<FeatureInfo> CREATOR = new FeatureInfoCreator();
    private final String name;
    private final int version;
    private final long tag;

    public FeatureInfo(String name, int version, long tag) {
        this.name = name;
        this.version = version;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        // A tag of -1 falls back to version. For example, ("x", 3, -1) gives 3, while ("x", 3, 7)
        // gives 7.
        return tag == -1 ? version : tag;
    }

    @Override
    public String toString() {
        return ObjectHelper2.toStringHelper(this).add("name", name).add("version", getVersion()).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, name, false);
        // Field 2 keeps the raw version. Field 3 gets the resolved value from getVersion, not the
        // raw tag.
        SafeParcelWriter.writeInt(parcel, 2, version);
        SafeParcelWriter.writeLong(parcel, 3, getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
