// Stand-in for the Mapbox Maps SDK's maps.UiSettings: keeps the map's UI and gesture settings. The roles follow the
// order of the real class's setters. The stand-in draws no compass, logo or attribution and has no gestures, so the
// settings are only kept.
package com.mapbox.mapboxsdk.maps;

import android.graphics.drawable.Drawable;

public class UiSettings {
    private boolean attributionEnabled = true;
    private boolean compassEnabled = true;
    private boolean compassFadeFacingNorth = true;
    private int compassGravity;
    private Drawable compassImage;
    private int[] compassMargins = new int[4];
    private boolean logoEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;

    public void i0(boolean enabled) {
        attributionEnabled = enabled;
    }

    public void n0(boolean enabled) {
        compassEnabled = enabled;
    }

    public void o0(boolean fade) {
        compassFadeFacingNorth = fade;
    }

    public void p0(int gravity) {
        compassGravity = gravity;
    }

    public void q0(Drawable image) {
        compassImage = image;
    }

    public void s0(int left, int top, int right, int bottom) {
        compassMargins = new int[]{left, top, right, bottom};
    }

    public void B0(boolean enabled) {
        logoEnabled = enabled;
    }

    public void G0(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void K0(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void N0(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
