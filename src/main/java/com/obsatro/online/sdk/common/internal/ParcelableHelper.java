/*
 * Rebuilds a SafeParcelable from marshalled Parcel bytes, either given directly or read from a
 * byte-array Intent extra.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableHelper {
    public static SafeParcelable fromBytes(byte[] extra, Parcelable.Creator<?> creator) {
        Preconditions2.checkNotNull(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(extra, 0, extra.length);
        // Rewinds after unmarshall so the creator reads from the first byte rather than from the
        // end.
        parcel.setDataPosition(0);
        SafeParcelable result = (SafeParcelable) creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    public static SafeParcelable fromIntentExtra(Intent src, String key, Parcelable.Creator<?> creator) {
        byte[] extra = src.getByteArrayExtra(key);
        // A missing extra yields null instead of an exception.
        if (extra != null) {
            return fromBytes(extra, creator);
        }
        return null;
    }
}
