/*
 * Reacts to the j.q callbacks: a does nothing, b sets the activity's busyFlag, and c, once the map
 * is ready, copies the CameraPosition target into the session's mapCenter as a normalized GeoPoint
 * before setting busyFlag.
 */
package com.dorlalor.navkid.ui;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.MoveGestureDetector;
import com.obsatro.online.sdk.common.internal.GeoPoint;

class CameraPositionListener implements j.q {
    final NavigationActivity activity;

    CameraPositionListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public void a(final MoveGestureDetector event) {
    }

    @Override
    public void b(final MoveGestureDetector event) {
        activity.busyFlag.set(true);
    }

    @Override
    public void c(final MoveGestureDetector event) {
        // Returning here skips both the session update and the busyFlag, so nothing is recorded
        // while the map is not ready.
        if (activity.isMapNotReady())
            return;
        CameraPosition position = activity.mapboxMap.p();
        // A new GeoPoint replaces mapCenter on each call rather than changing the previous one.
        BaseNavActivity.getSession().mapCenter = new GeoPoint(position.target.c(), position.target.d()).normalized();
        activity.busyFlag.set(true);
    }
}
