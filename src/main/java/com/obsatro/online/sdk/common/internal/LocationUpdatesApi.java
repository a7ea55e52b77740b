/*
 * Requests and removes location updates, returning Play services Tasks so callers can observe
 * completion.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;

public interface LocationUpdatesApi {

    /**
     * The Looper decides which thread the callback runs on.
     */
    Task requestLocationUpdates(LocationRequest locationRequest, LocationCallback locationCallback, Looper looper);

    Task removeLocationUpdates(LocationCallback locationCallback);
}
