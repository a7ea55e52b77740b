// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest, with its
// builder (named Builder by the internal code and a by the UI) and priority constants.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import java.util.Objects;

public final class LocationRequest implements Parcelable {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel in) {
            LocationRequest request = new LocationRequest();
            request.priority = in.readInt();
            request.intervalMillis = in.readLong();
            request.minUpdateIntervalMillis = in.readLong();
            request.minUpdateDistanceMeters = in.readFloat();
            request.maxUpdateDelayMillis = in.readLong();
            request.maxUpdateAgeMillis = in.readLong();
            request.granularity = in.readInt();
            request.throttleBehavior = in.readInt();
            request.bypass = in.readInt() != 0;
            request.waitForAccurateLocation = in.readInt() != 0;
            request.workSource = in.readParcelable(WorkSource.class.getClassLoader());
            return request;
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    long intervalMillis = 3600000L;
    long minUpdateIntervalMillis = 600000L;
    float minUpdateDistanceMeters;
    long maxUpdateDelayMillis;
    long maxUpdateAgeMillis = -1L;
    int granularity;
    int throttleBehavior;
    boolean bypass;
    boolean waitForAccurateLocation;
    WorkSource workSource;

    public LocationRequest() {
    }

    /** setInterval */
    public LocationRequest p(long millis) {
        // This setter and o, s and q store negative values unchecked, whereas Play services'
        // setters throw IllegalArgumentException for them.
        intervalMillis = millis;
        return this;
    }

    /** setFastestInterval */
    public LocationRequest o(long millis) {
        minUpdateIntervalMillis = millis;
        return this;
    }

    /** setSmallestDisplacement */
    public LocationRequest s(float meters) {
        minUpdateDistanceMeters = meters;
        return this;
    }

    /** setMaxWaitTime */
    public LocationRequest q(long millis) {
        maxUpdateDelayMillis = millis;
        return this;
    }

    /** setPriority */
    public LocationRequest r(int priority) {
        // Any int is kept as the priority, whereas Play services rejects a value that is not one
        // of its priority constants with IllegalArgumentException.
        this.priority = priority;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LocationRequest)) {
            return false;
        }
        LocationRequest that = (LocationRequest) other;
        return priority == that.priority && intervalMillis == that.intervalMillis
                && minUpdateIntervalMillis == that.minUpdateIntervalMillis
                && minUpdateDistanceMeters == that.minUpdateDistanceMeters
                && maxUpdateDelayMillis == that.maxUpdateDelayMillis
                && maxUpdateAgeMillis == that.maxUpdateAgeMillis && granularity == that.granularity
                && throttleBehavior == that.throttleBehavior && bypass == that.bypass
                && waitForAccurateLocation == that.waitForAccurateLocation
                && Objects.equals(workSource, that.workSource);
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority, intervalMillis, minUpdateIntervalMillis, minUpdateDistanceMeters);
    }

    @Override
    public String toString() {
        return "Request[priority " + priority + ", interval " + intervalMillis + "ms, fastest "
                + minUpdateIntervalMillis + "ms, displacement " + minUpdateDistanceMeters
                + "m, max wait " + maxUpdateDelayMillis + "ms]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields go out in a fixed order that createFromParcel reads back, not in Play
        // services' SafeParcelable layout, so the two formats do not read each other.
        out.writeInt(priority);
        out.writeLong(intervalMillis);
        out.writeLong(minUpdateIntervalMillis);
        out.writeFloat(minUpdateDistanceMeters);
        out.writeLong(maxUpdateDelayMillis);
        out.writeLong(maxUpdateAgeMillis);
        out.writeInt(granularity);
        out.writeInt(throttleBehavior);
        out.writeInt(bypass ? 1 : 0);
        out.writeInt(waitForAccurateLocation ? 1 : 0);
        out.writeParcelable(workSource, flags);
    }

    /** LocationRequest.Builder as the internal code names it. */
    public static class Builder {
        private final LocationRequest request = new LocationRequest();

        /** Builder(intervalMillis): the fastest interval defaults to the interval. */
        public Builder(long intervalMillis) {
            // A negative interval is accepted here, whereas the Play services builder throws
            // IllegalArgumentException for it.
            request.intervalMillis = intervalMillis;
            request.minUpdateIntervalMillis = intervalMillis;
        }

        /** Builder(LocationRequest): starts from a copy of the given request. */
        public Builder(LocationRequest source) {
            copyInto(source, request);
        }

        private static void copyInto(LocationRequest from, LocationRequest to) {
            to.priority = from.priority;
            to.intervalMillis = from.intervalMillis;
            to.minUpdateIntervalMillis = from.minUpdateIntervalMillis;
            to.minUpdateDistanceMeters = from.minUpdateDistanceMeters;
            to.maxUpdateDelayMillis = from.maxUpdateDelayMillis;
            to.maxUpdateAgeMillis = from.maxUpdateAgeMillis;
            to.granularity = from.granularity;
            to.throttleBehavior = from.throttleBehavior;
            to.bypass = from.bypass;
            to.waitForAccurateLocation = from.waitForAccurateLocation;
            to.workSource = from.workSource;
        }

        /** setPriority */
        public Builder j(int priority) {
            request.priority = priority;
            return this;
        }

        /** setGranularity */
        public Builder c(int granularity) {
            request.granularity = granularity;
            return this;
        }

        /** setMaxUpdateAgeMillis */
        public Builder e(long millis) {
            request.maxUpdateAgeMillis = millis;
            return this;
        }

        /** setWaitForAccurateLocation */
        public Builder k(boolean wait) {
            request.waitForAccurateLocation = wait;
            return this;
        }

        /** throttle behaviour */
        public Builder l(int throttleBehavior) {
            request.throttleBehavior = throttleBehavior;
            return this;
        }

        /** bypass of the device's location settings */
        public Builder m(boolean bypass) {
            request.bypass = bypass;
            return this;
        }

        /** setWorkSource */
        public Builder n(WorkSource workSource) {
            request.workSource = workSource;
            return this;
        }

        /** build: each call gives a new request. */
        public LocationRequest a() {
            LocationRequest built = new LocationRequest();
            copyInto(request, built);
            return built;
        }
    }

    /** LocationRequest.Builder as the UI names it. */
    public static class a extends Builder {
        public a(long intervalMillis) {
            super(intervalMillis);
        }
    }
}
