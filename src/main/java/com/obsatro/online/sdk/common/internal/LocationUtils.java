/*
 * Offers static helpers: a null check that returns its argument, a test for whether a class name
 * can be loaded, and a rule for choosing between two location fixes by age, accuracy and provider.
 */
package com.obsatro.online.sdk.common.internal;

import android.location.Location;

abstract class LocationUtils {
    static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        } else {
            return value;
        }
    }

    /**
     * A missing current fix always loses. A fix more than two minutes newer wins and one more than
     * two minutes older loses; otherwise accuracy decides.
     */
    static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null)
            return true;
        long l = location.getTime() - currentBestLocation.getTime();
        // 120000 ms = two minutes
        boolean isSignificantlyNewer = l > 120000L;
        boolean isSignificantlyOlder = l < -120000L;
        boolean isNewer = l > 0L;
        if (isSignificantlyNewer)
            return true;
        if (isSignificantlyOlder)
            return false;
        // The accuracy difference is truncated to whole metres: a new fix at 50 m against 30 m, 30
        // s newer and from the same provider, gives 20, and the third clause returns true.
        int i = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = i > 0;
        boolean isMoreAccurate = i < 0;
        boolean isSignificantlyLessAccurate = i > 200;
        boolean isFromSameProvider = stringsEqual(location.getProvider(), currentBestLocation.getProvider());
        return (isMoreAccurate ||
                (isNewer && !isLessAccurate) ||
                (isNewer && !isSignificantlyLessAccurate && isFromSameProvider));
    }

    /**
     * Returns false only on ClassNotFoundException; other loading errors propagate.
     */
    static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
