/*
 * Draws the own-position cursor as one map marker and redraws it only when something visible
 * changed. The constructor writes chevron and rocket icon files under iconPrefix unless the probe
 * in hasAllBitmaps finds them; two LruCache instances then load those files lazily by angle, one
 * per icon kind. updateCursor picks a fixed locked icon when the cursor is locked, the rocket kind
 * when the SpeedChecker built with 80.0 reports the speed as exceeded, and otherwise the chevron.
 * It compares angle step, speeding flag and position with the last drawn values kept in the fields
 * below.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.dorlalor.navkid.R;

/**
 * Controls the GPS cursor on the map
 */
public class GpsCursor {
    private final com.mapbox.mapboxsdk.annotations.d annotationManager;
    private final String iconPrefix;
    /**
     * Holds the step, not the raw angle, of the last drawn icon; it starts at -1 before anything
     * is drawn.
     */
    private int lastAngleIndex = -1;
    private boolean lastSpeeding = false;
    /**
     * Each new location is compared with this one; a move of more than 5.0 by distanceTo forces a
     * redraw.
     */
    private GeoPoint lastLocation = new GeoPoint();
    private final SpeedChecker speedChecker = new SpeedChecker(80.0);
    /**
     * Keyed by the rounded angle that getIcon receives, while the loader reads the chevron file
     * for that angle's step, so angles 41 and 42 are separate entries for the same file.
     */
    private LruCache chevronIcons = new LruCache("nonSpeedingIconCache", new CacheLoader() {
        public com.mapbox.mapboxsdk.annotations.c loadIcon(Integer key) {
            Bitmap pin = loadBitmap(iconPrefix, key, false);
            if (pin == null)
                Log2.error("cannot find bitmap for gps cursor at angle " + key + " degrees in " + iconPrefix);
            // A missing file yields null, which leaves updateCursor without a marker for that
            // angle.
            return pin == null ? null : annotationManager.b(pin);
        }

        @Override
        public Object get(Object o) {
            // LruCache hands keys over as Object; getIcon boxes its int angle, so the cast to
            // Integer holds.
            return loadIcon((Integer) o);
        }
    }, false);
    /**
     * Same loading scheme as chevronIcons, but reading the rocket files used while speeding.
     */
    private LruCache rocketIcons = new LruCache("nonSpeedingIconCache", new CacheLoader() {
        public com.mapbox.mapboxsdk.annotations.c loadIcon(Integer key) {
            Bitmap pin = loadBitmap(iconPrefix, key, true);
            if (pin == null)
                Log2.error("cannot find rocket bitmap for angle " + key + " degrees in " + iconPrefix);
            return pin == null ? null : annotationManager.b(pin);
        }

        @Override
        public Object get(Object o) {
            return loadIcon((Integer) o);
        }
    }, false);
    private Marker marker;

    public GpsCursor(com.mapbox.mapboxsdk.annotations.d annotationManager, Bitmap chevron, Bitmap rocket, String iconPrefix) {
        this.annotationManager = annotationManager;
        this.iconPrefix = iconPrefix;

        // The fields are set first because hasAllBitmaps reads iconPrefix; when the probe fails,
        // both icon kinds are regenerated from the supplied bitmaps.
        if (!hasAllBitmaps()) {
            createIcons(iconPrefix, "chevron", chevron);
            createIcons(iconPrefix, "rocket", rocket);
        }
    }


    /**
     * Reduces the angle to its step so that every angle maps onto one saved file; logs and returns
     * null when decoding fails.
     */
    private Bitmap loadBitmap(String iconPrefix, int angle, boolean speeding) {
        String filename = BitmapDrawables.iconPath(iconPrefix,
                speeding ? "rocket" : "chevron", toAngleStep(angle));
        Bitmap bitmap = BitmapDrawables.decodeFile(filename);
        if (bitmap == null) {
            Log2.error("cannot load bitmap: " + filename);
            return null;
        }
        return bitmap;
    }

    private com.mapbox.mapboxsdk.annotations.c getIcon(int angle, boolean speeding) {
        return (com.mapbox.mapboxsdk.annotations.c) (speeding ? rocketIcons : chevronIcons).get(angle);
    }

    /**
     * Probes only the rocket files for angles 0, 2 and 4; if any one fails to load, the result is
     * false.
     */
    private boolean hasAllBitmaps() {
        for (int i = 0; i < 3; i++) {
            if (loadBitmap(iconPrefix, i * 2, true) == null) {
                return false;
            }
        }
        return true;
    }

    private boolean isSpeeding(double singleUpdateSpeedKmh) {
        return speedChecker.exceeds(singleUpdateSpeedKmh);
    }

    private static void createIcons(String iconPrefix, String name, Bitmap input) {
        FileUtils.ensureDirectory(iconPrefix);
        if (input == null) {
            Log2.error("cannot create icons from null icon");
        }
        BitmapDrawables.saveIcons(input, iconPrefix, name, 2);
    }

    /**
     * Rounds to a whole degree, then raises odd values to the next even one: 37.4 gives 37, then 2
     * * (38 / 2) = 38, while 36 stays 36. Integer division truncates toward zero, so -3 gives 2 *
     * (-2 / 2) = -2 before normalizeDegrees.
     */
    private static int toAngleStep(double angle) {
        int intAngle = (int) Math.round(angle);
        return (int) GeometryUtils.normalizeDegrees(2 * ((intAngle + 1) / 2));
    }

    /**
     * The cursor as the movement detector sees the own vessel: its position and heading, locked
     * while the position is a fake one.
     */
    public boolean updateCursor(com.mapbox.mapboxsdk.maps.j map, MovementDetector detector, double cameraRotation, boolean drivingFaster, double singleUpdateStep) {
        return updateCursor(map, new CursorState(detector.getPosition(), detector.getHeading(), detector.isFakeLocation()), cameraRotation, drivingFaster, singleUpdateStep);
    }

    /**
     * @param map              the map showing the cursor
     * @param cursor           current cursor state
     * @param cameraRotation   current camera rotation, added to the cursor heading
     * @param drivingFaster    forces a redraw if true
     * @param singleUpdateStep speed of the latest update, checked against the speeding threshold
     * @return true if the cursor was redrawn
     */
    public boolean updateCursor(com.mapbox.mapboxsdk.maps.j map, CursorState cursor, double cameraRotation, boolean drivingFaster, double singleUpdateStep) {
        // A null map returns before any state changes, so the next call still compares with the
        // last drawn values.
        if (map == null) {
            return false;
        }
        // check if we are actually speeding
        boolean speeding = isSpeeding(singleUpdateStep);

        if (speeding)
            Log2.debugDump("speeding... " + singleUpdateStep);
        // rotate the GPS icon
        int angle = (int) Math.round(GeometryUtils.normalizeDegrees(cursor.getHeading() + cameraRotation));
        // Headings that fall in the same step do not by themselves cause a redraw: angles 41 and
        // 42 both give step 42.
        int angleStep = toAngleStep(angle);
        // should update?
        if (cursor.isLocked() || drivingFaster || angleStep != lastAngleIndex || lastSpeeding != speeding || cursor.getLocation().distanceTo(lastLocation) > 5.0) {
            // Reached when the cursor is locked, drivingFaster is set, the step or the speeding
            // flag changed, or the location moved more than 5.0; a locked cursor therefore redraws
            // on every call.
            com.mapbox.mapboxsdk.annotations.c icon;
            // The locked icon comes from a resource and ignores both angle and speed.
            if (cursor.isLocked()) {
                icon = annotationManager.c(R.mipmap.locked);
            } else {
                // The rounded angle is the cache key; the step is derived inside the loader.
                icon = getIcon(angle, speeding);
            }

            // remove old icon
            if (marker != null) {
                map.T(marker);
                // After this the field no longer points at the old marker, even if no icon is
                // found below.
                marker = null;
            }
            // With a null icon the cursor is left without a marker, yet the state below is still
            // recorded and true is returned, so no retry happens until a redraw condition holds
            // again.
            if (icon != null) {
                com.mapbox.mapboxsdk.annotations.f options = (com.mapbox.mapboxsdk.annotations.f) ((com.mapbox.mapboxsdk.annotations.f) new com.mapbox.mapboxsdk.annotations.f()
                        .f(new LatLng(cursor.getLocation().latitude, cursor.getLocation().longitude))).e(icon);
                marker = map.a(options);
            }
            // Stored after drawing so that the next call compares against what was shown.
            lastAngleIndex = angleStep;
            lastSpeeding = speeding;
            lastLocation = cursor.getLocation();
            return true;

        }
        return false;
    }

}
