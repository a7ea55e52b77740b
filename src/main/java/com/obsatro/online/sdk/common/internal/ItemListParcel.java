/*
 * Parcelable holding a list and a label, written in SafeParcel layout: an object header, the list
 * as field 1, the label as field 2, then the header is finished. CREATOR is a ListStringCreator,
 * which must read the same field ids back.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ItemListParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<ItemListParcel> CREATOR = new ListStringCreator();
    private final List items;
    private final String label;

    public ItemListParcel(List items, String label) {
        this.items = items;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List items = this.items;
        // start is the header position that finishObjectHeader needs once both fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeList(parcel, 1, items, false);
        SafeParcelWriter.writeString(parcel, 2, this.label, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
