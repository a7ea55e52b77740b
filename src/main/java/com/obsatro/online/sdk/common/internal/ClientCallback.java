package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Binder callback that receives location results, changes of location availability, and the end
 * of the updates.
 */
public interface ClientCallback extends IInterface {
    void onLocationResult(LocationResult result);

    void onLocationAvailability(LocationAvailability availability);

    void onCompleted();
}
