package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends SafeParcelableBase {

    ia_placeholder_unused_marker_removed results_placeholder_unused_marker_removed;
}
