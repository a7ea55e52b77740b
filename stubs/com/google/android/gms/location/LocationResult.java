// Stand-in for Google Play services' com.google.android.gms.location.LocationResult: the
// locations of one delivery, oldest first.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult implements Parcelable {

    public static final Parcelable.Creator<LocationResult> CREATOR = new Parcelable.Creator<LocationResult>() {
        @Override
        public LocationResult createFromParcel(Parcel in) {
            List<Location> locations = new ArrayList<>();
            in.readTypedList(locations, Location.CREATOR);
            return new LocationResult(locations);
        }

        @Override
        public LocationResult[] newArray(int size) {
            return new LocationResult[size];
        }
    };

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    /** getLastLocation: the newest location, or null when there is none. */
    public Location d() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    /** getLocations */
    public List<Location> e() {
        return locations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the typed list is written, rather than Play services' SafeParcelable layout.
        out.writeTypedList(locations);
    }
}
