package com.obsatro.online.sdk.common.internal;

/**
 * Point validation, answered directly or through a callback.
 */
public class PointLookup extends ResultNotifier {

    // sync call
    public boolean isValid(GeoPoint gp) {
        // A point counts as valid only while it is currently daytime there.
        SunTimeCalculator sunCalculator = new SunTimeCalculator(gp);
        return sunCalculator.isDayNow();
    }

    // callback variant of isValid
    public void validate(GeoPoint gp, Callback cb) {
        // The result is computed synchronously and then handed to the callback.
        this.notifyResult(this.isValid(gp), cb);
    }

}
