// Stand-in for Google Play services' com.google.android.gms.location.LocationCallback. The UI
// overrides b(LocationResult) and the internal code onLocationResult(LocationResult); the client
// calls b, which by default hands on to onLocationResult, so either override gets the result.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void b(LocationResult result) {
        onLocationResult(result);
    }

    public void onLocationResult(LocationResult result) {
    }
}
