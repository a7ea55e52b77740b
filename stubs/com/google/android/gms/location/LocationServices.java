// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (entry point
// to the fused location client); the client hands on to android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    /** getFusedLocationProviderClient(Context), as the UI names it. */
    public static FusedLocationProviderClient a(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /** getFusedLocationProviderClient(Context), as the internal location provider names it. */
    public static FusedLocationProviderClient b(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
