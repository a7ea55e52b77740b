package com.obsatro.online.sdk.common.internal;

/**
 * Base of the parcelables written field by field with SafeParcelWriter; none carries file
 * descriptors.
 */
public abstract class SafeParcelableBase implements SafeParcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
