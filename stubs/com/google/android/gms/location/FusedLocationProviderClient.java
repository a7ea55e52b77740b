// Stand-in for Google Play services' fused location client
// (com.google.android.gms.location.FusedLocationProviderClient). Requests are handed on to
// android.location.LocationManager, so a location the device reports reaches the callback.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** requestLocationUpdates(request, callback, looper), as the UI names it. */
    public Task a(LocationRequest request, LocationCallback callback, Looper looper) {
        return requestLocationUpdates(request, callback, looper);
    }

    /** removeLocationUpdates(callback), as the UI names it. */
    public Task c(LocationCallback callback) {
        return removeLocationUpdates(callback);
    }

    /**
     * A null looper means the calling thread's looper, or the main looper when the thread has
     * none. A callback registered again replaces its earlier request.
     */
    public Task requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper deliveryLooper = looper != null ? looper : Looper.myLooper();
        if (deliveryLooper == null) {
            deliveryLooper = Looper.getMainLooper();
        }
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.b(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onLocationChanged(List<Location> locations) {
                callback.b(new LocationResult(new ArrayList<>(locations)));
            }

            // Abstract before API 30, so they must be present on older devices.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        for (String provider : providersFor(request)) {
            locationManager.requestLocationUpdates(provider, minTimeOf(request),
                    request.minUpdateDistanceMeters, listener, deliveryLooper);
        }
        return new DoneTask();
    }

    public Task removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return new DoneTask();
    }

    /** Locations are delivered as LocationManager delivers them to a PendingIntent. */
    public Task requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        for (String provider : providersFor(request)) {
            locationManager.requestLocationUpdates(provider, minTimeOf(request),
                    request.minUpdateDistanceMeters, pendingIntent);
        }
        return new DoneTask();
    }

    public Task removeLocationUpdates(PendingIntent pendingIntent) {
        locationManager.removeUpdates(pendingIntent);
        return new DoneTask();
    }

    private static long minTimeOf(LocationRequest request) {
        return Math.min(request.intervalMillis, request.minUpdateIntervalMillis);
    }

    /**
     * High accuracy and balanced power use every positioning provider the device has, low power
     * only the network, and no power only passively receives other apps' fixes.
     */
    private List<String> providersFor(LocationRequest request) {
        List<String> wanted = new ArrayList<>();
        int priority = request.priority;
        if (priority == LocationRequest.PRIORITY_NO_POWER) {
            wanted.add(LocationManager.PASSIVE_PROVIDER);
        } else if (priority == LocationRequest.PRIORITY_LOW_POWER) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        } else {
            wanted.add(LocationManager.GPS_PROVIDER);
            wanted.add(LocationManager.NETWORK_PROVIDER);
            wanted.add(LocationManager.FUSED_PROVIDER);
        }
        wanted.retainAll(locationManager.getAllProviders());
        return wanted;
    }

    /** The request has been handed to LocationManager, so its task is complete with no result. */
    private static final class DoneTask extends Task {
        @Override
        public Exception d() {
            return null;
        }

        @Override
        public Object e() {
            return null;
        }

        @Override
        public boolean f() {
            return false;
        }

        @Override
        public boolean g() {
            return true;
        }

        @Override
        public boolean h() {
            return true;
        }
    }
}
