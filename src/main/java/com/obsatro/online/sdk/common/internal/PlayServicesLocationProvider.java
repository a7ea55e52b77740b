/*
 * Requests location updates from the Play services fused location client, converting
 * LocationOptions into a LocationRequest. Updates go either to a PendingIntent or to a
 * LocationCallback run on a given Looper. removeUpdates stops PendingIntent updates and ignores
 * null. getLastLocation queries nothing; it wraps a listener in a callback adapter that forwards
 * each result.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;

class PlayServicesLocationProvider implements LocationRequester {

    private final FusedLocationProviderClient client;

    PlayServicesLocationProvider(Context aContext) {
        client = LocationServices.b(aContext);
    }

    /**
     * Accuracy 0, 1 and 2 map to high accuracy, balanced power and low power; any other value,
     * e.g. 3 or -1, gets PRIORITY_NO_POWER.
     */
    private static int toPriority(int aAccuracy) {
        switch (aAccuracy) {
            case 0:
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
            case 1:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            case 2:
                return LocationRequest.PRIORITY_LOW_POWER;
        }

        return LocationRequest.PRIORITY_NO_POWER;
    }

    /**
     * Copies interval, fastest interval, smallest displacement, max wait time and the mapped
     * priority from the options into a fresh request for each call.
     */
    private static LocationRequest toLocationRequest(LocationOptions aOpts) {
        LocationRequest locReq = new LocationRequest();
        locReq.p(aOpts.getInterval());
        locReq.o(aOpts.getFastestInterval());
        locReq.s(aOpts.getSmallestDisplacement());
        locReq.q(aOpts.getMaxWaitTime());
        locReq.r(toPriority(aOpts.getAccuracy()));
        return locReq;
    }

    @Override
    public void requestUpdates(LocationOptions aOpts, PendingIntent aPending) {
        LocationRequest locReq = toLocationRequest(aOpts);
        client.requestLocationUpdates(locReq, aPending);
    }

    @Override
    public void removeUpdates(PendingIntent aPending) {
        if (aPending != null) {
            client.removeLocationUpdates(aPending);
        }
    }

    @Override
    public void requestUpdatesWithLooper(LocationOptions aOpts, Object aArg1, Looper aArg2) {
        // The callback arrives untyped and is cast, so anything other than a LocationCallback
        // throws ClassCastException here.
        requestCallbackUpdates(aOpts, (LocationCallback) aArg1, aArg2);
    }

    @Override
    public LocationCallback getLastLocation(LocationResultListener aListener) {
        // The adapter receives results only once it is registered, for example through
        // requestCallbackUpdates.
        return new PlayServicesLocationProvider.CallbackAdapter(aListener);
    }

    public void requestCallbackUpdates(LocationOptions aOpts, LocationCallback aCb, Looper aLooper) {
        LocationRequest locReq = toLocationRequest(aOpts);
        client.requestLocationUpdates(locReq, aCb, aLooper);
    }

    private static final class CallbackAdapter extends LocationCallback {

        private final LocationResultListener listener;

        CallbackAdapter(LocationResultListener aListener) {
            listener = aListener;
        }

        @Override
        public void onLocationResult(LocationResult aResult) {
            super.onLocationResult(aResult);
            // The whole list is handed to LocationConverter.fromLocations, and an empty list
            // reaches the listener as an error instead.
            List locs = aResult.e();
            if (!locs.isEmpty()) {
                listener.onLocation(LocationConverter.fromLocations(locs));
            } else {
                listener.onError(new Exception("Unavailable location"));
            }
        }
    }
}
