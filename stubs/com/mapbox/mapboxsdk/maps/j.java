// Stand-in for the Mapbox Maps SDK's MapboxMap (obfuscated name maps.j; setStyle and addMarker also under their plain
// names): keeps the camera, markers, polylines, polygons and style it is given as data, answers from them, and calls
// the registered listeners: camera move and idle after each camera change, marker click or map click (n) for a tap on
// the view, the move gesture (q) for a drag, the camera following the finger. It has no rotate, pinch or tilt gestures,
// so the listeners r/s/t are kept but never called; like the SDK's, they take the gesture detectors of the gestures
// library, which the app bundles
// (MoveGestureDetector, RotationTracker, ScaleGestureDetectorWrapper, RotationGestureDetector for the shove).
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.f;
import com.mapbox.mapboxsdk.annotations.g;
import com.mapbox.mapboxsdk.annotations.h;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.obsatro.online.sdk.common.internal.MoveGestureDetector;
import com.obsatro.online.sdk.common.internal.RotationGestureDetector;
import com.obsatro.online.sdk.common.internal.RotationTracker;
import com.obsatro.online.sdk.common.internal.ScaleGestureDetectorWrapper;

import java.util.ArrayList;
import java.util.List;

public class j {
    private static final double MAX_TILT = 60;

    final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double maxZoom = 25.5;
    private u style;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new ArrayList<>();
    private final List<n> clickListeners = new ArrayList<>();
    private final List<Object> gestureListeners = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;

    j(MapView view) {
        this.view = view;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Map click: a(point) is told where the map was tapped. */
    public interface n {
        boolean a(LatLng point);
    }

    /** Move gesture: a begin, b move, c end. */
    public interface q {
        void a(MoveGestureDetector detector);

        void b(MoveGestureDetector detector);

        void c(MoveGestureDetector detector);
    }

    /** Rotate gesture: a begin, b rotate, c end. */
    public interface r {
        void a(RotationTracker detector);

        void b(RotationTracker detector);

        void c(RotationTracker detector);
    }

    /** Scale gesture: a begin, b scale, c end. */
    public interface s {
        void a(ScaleGestureDetectorWrapper detector);

        void b(ScaleGestureDetectorWrapper detector);

        void c(ScaleGestureDetectorWrapper detector);
    }

    /** Shove (tilt) gesture: a begin, b shove, c end. */
    public interface t {
        void a(RotationGestureDetector detector);

        void b(RotationGestureDetector detector);

        void c(RotationGestureDetector detector);
    }

    // Camera

    public CameraPosition p() {
        return camera;
    }

    /** Values the position leaves unset (null target, -1) keep the current ones; zoom and tilt are kept in range. */
    public void X(CameraPosition position) {
        LatLng target = position.target != null ? position.target : camera.target;
        double zoom = position.zoom != -1 ? position.zoom : camera.zoom;
        double tilt = position.tilt != -1 ? position.tilt : camera.tilt;
        double bearing = position.bearing != -1 ? position.bearing : camera.bearing;
        zoom = Math.max(0, Math.min(maxZoom, zoom));
        tilt = Math.max(0, Math.min(MAX_TILT, tilt));
        if (target.c() == camera.target.c() && target.d() == camera.target.d() && zoom == camera.zoom
                && tilt == camera.tilt && bearing == camera.bearing) {
            return;
        }
        camera = new CameraPosition(target, zoom, tilt, bearing);
        handler.post(() -> {
            for (OnCameraMoveListener listener : new ArrayList<>(moveListeners)) {
                listener.onCameraMove();
            }
            for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) {
                listener.onCameraIdle();
            }
        });
    }

    public void D(CameraUpdate update) {
        X(update.getCameraPosition(this));
    }

    /** Lowering the maximum below the current zoom zooms the camera out to it. */
    public void a0(double maxZoom) {
        this.maxZoom = maxZoom;
        if (camera.zoom > maxZoom) {
            X(new CameraPosition.b().f(maxZoom).b());
        }
    }

    /**
     * The camera that shows the bounds as large as fits inside the padding (left, top, right, bottom in pixels),
     * keeping the bearing and tilt.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        float density = v().density();
        double west = Projection.worldX(bounds.k());
        double east = Projection.worldX(bounds.j());
        double north = Projection.worldY(bounds.h());
        double south = Projection.worldY(bounds.i());
        double width = (view.getWidth() - padding[0] - padding[2]) / density;
        double height = (view.getHeight() - padding[1] - padding[3]) / density;
        double zoom = Math.min(Math.log(width / (east - west)), Math.log(height / (south - north))) / Math.log(2);
        zoom = Math.max(0, Math.min(maxZoom, zoom));
        double scale = Math.pow(2, zoom);
        // The bounds' centre goes to the centre of the padded area, which is off the view centre by half the
        // difference of the opposite paddings.
        double centerX = (west + east) / 2 - (padding[0] - padding[2]) / 2.0 / density / scale;
        double centerY = (north + south) / 2 - (padding[1] - padding[3]) / 2.0 / density / scale;
        return new CameraPosition.b()
                .d(new LatLng(Projection.latitude(centerY), Projection.longitude(centerX)))
                .f(zoom)
                .b();
    }

    public Projection v() {
        return new Projection(this);
    }

    public UiSettings x() {
        return uiSettings;
    }

    // Listeners

    public void c(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void d(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void e(n listener) {
        clickListeners.add(listener);
    }

    public void f(q listener) {
        gestureListeners.add(listener);
    }

    public void g(r listener) {
        gestureListeners.add(listener);
    }

    public void h(s listener) {
        gestureListeners.add(listener);
    }

    public void i(t listener) {
        gestureListeners.add(listener);
    }

    public void b0(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * A tap on a marker's icon (drawn above its point, centred) goes to the marker click listener; a tap elsewhere
     * goes to the map click listeners.
     */
    void onTap(float x, float y) {
        Projection projection = v();
        for (int n = markers.size() - 1; n >= 0; n--) {
            Marker marker = markers.get(n);
            if (marker.getIcon() == null || marker.getIcon().getBitmap() == null) {
                continue;
            }
            Bitmap bitmap = marker.getIcon().getBitmap();
            PointF point = projection.toScreenLocation(marker.i());
            if (Math.abs(x - point.x) <= bitmap.getWidth() / 2f && y <= point.y && y >= point.y - bitmap.getHeight()) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        LatLng point = projection.fromScreenLocation(x, y);
        for (n listener : new ArrayList<>(clickListeners)) {
            if (listener.a(point)) {
                return;
            }
        }
    }

    /** A drag begins: the move gesture's listeners are told, without a detector, which the stand-in does not have. */
    void onMoveBegin() {
        for (Object listener : new ArrayList<>(gestureListeners)) {
            if (listener instanceof q) {
                ((q) listener).a(null);
            }
        }
    }

    /** The finger moved by (dx, dy) pixels: the map moves with it, so the camera goes the other way. */
    void onMove(float dx, float dy) {
        for (Object listener : new ArrayList<>(gestureListeners)) {
            if (listener instanceof q) {
                ((q) listener).b(null);
            }
        }
        X(new CameraPosition.b().d(v().fromScreenLocation(view.getWidth() / 2.0 - dx, view.getHeight() / 2.0 - dy)).b());
    }

    void onMoveEnd() {
        for (Object listener : new ArrayList<>(gestureListeners)) {
            if (listener instanceof q) {
                ((q) listener).c(null);
            }
        }
    }

    void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        idleListeners.clear();
        moveListeners.clear();
        clickListeners.clear();
        gestureListeners.clear();
        markerClickListener = null;
    }

    // Annotations

    public Marker a(f options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** a under the plain name the app also uses. */
    public Marker addMarker(MarkerOptions options) {
        return a(options);
    }

    public List<Marker> b(List<? extends f> options) {
        List<Marker> added = new ArrayList<>();
        for (f option : options) {
            added.add(a(option));
        }
        return added;
    }

    public Polyline k(h options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public List<Polygon> j(List<? extends g> options) {
        List<Polygon> added = new ArrayList<>();
        for (g option : options) {
            Polygon polygon = new Polygon(option);
            polygons.add(polygon);
            added.add(polygon);
        }
        return added;
    }

    /** The markers on the map, in the order they were added (the SDK's getMarkers). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The lines on the map, in the order they were added (the SDK's getPolylines). */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void T(Marker marker) {
        markers.remove(marker);
    }

    public void U(Polygon polygon) {
        polygons.remove(polygon);
    }

    public void V(Polyline polyline) {
        polylines.remove(polyline);
    }

    /** Removes all markers, polylines and polygons. */
    public void S() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    // Style

    /** The style is null while a new one loads; it is loaded, and the callback told, from the main looper. */
    public u w() {
        return style;
    }

    /** e0 under the plain name the app also uses. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        e0(builder, style -> callback.onStyleLoaded((Style) style));
    }

    public void e0(u.b builder, u.c callback) {
        style = null;
        handler.post(() -> {
            style = builder.build();
            if (callback != null) {
                callback.a(style);
            }
        });
    }
}
