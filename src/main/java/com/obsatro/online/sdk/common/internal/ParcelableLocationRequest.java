/*
 * Wraps a LocationRequest for parceling. The constructor copies the given request into a
 * LocationRequest.Builder and applies each optional argument only when it differs from its neutral
 * value; it then stores the built result. equals, hashCode and toString all delegate to that
 * stored request, and writeToParcel writes it as field 1 inside an object header.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class ParcelableLocationRequest extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableLocationRequest> CREATOR = new ParcelableLocationRequestCreator();
    LocationRequest request;

    ParcelableLocationRequest(LocationRequest locationRequest, List list, boolean z, boolean z2, boolean z3, boolean z4, String str, long j) {
        LocationRequest.Builder builder = new LocationRequest.Builder(locationRequest);
        // A null list skips builder.n entirely. An empty list passes null to builder.n, and a
        // non-empty list passes a WorkSource built from every entry.
        if (list != null) {
            WorkSource workSource;
            if (list.isEmpty()) {
                workSource = null;
            } else {
                workSource = new WorkSource();
                // The unchecked cast requires each element to be a WorkSourceEntry; any other
                // element throws ClassCastException during iteration.
                for (WorkSourceEntry entry : (List<WorkSourceEntry>) list) {
                    WorkSourceUtils.add(workSource, entry.uid, entry.packageName);
                }
            }
            builder.n(workSource);
        }
        if (z) {
            builder.c(1);
        }
        if (z2) {
            builder.l(2);
        }
        if (z3) {
            builder.m(true);
        }
        if (z4) {
            builder.k(true);
        }
        // Long.MAX_VALUE marks j as absent, so builder.e is called only when a different value is
        // given.
        if (j != Long.MAX_VALUE) {
            builder.e(j);
        }
        this.request = builder.a();
    }

    /**
     * Passes a null list, all-false flags and Long.MAX_VALUE, so none of the constructor's
     * optional steps run and only the copy through the builder remains.
     */
    public static ParcelableLocationRequest fromRequest(String str, LocationRequest locationRequest) {
        return new ParcelableLocationRequest(locationRequest, null, false, false, false, false, null, Long.MAX_VALUE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ParcelableLocationRequest) {
            return ObjectHelper2.equal(request, ((ParcelableLocationRequest) obj).request);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return request.hashCode();
    }

    @Override
    public final String toString() {
        return request.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, request, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
