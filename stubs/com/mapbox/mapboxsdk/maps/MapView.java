// Stand-in for the Mapbox Maps SDK's maps.MapView: a view that holds the map (a MapboxMap) and draws nothing.
// A(state) creates the map, restoring the camera F(state) saved, and hands it to the r(callback) callbacks from the
// main looper. A tap on the view goes to the map as a marker or map click; a drag moves the map under the finger as the
// move gesture. There is nothing to start, stop, pause, resume or free for the other lifecycle calls.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String CAMERA_STATE = "com.mapbox.mapboxsdk.maps.camera";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private MapboxMap map;
    private boolean ready;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public interface OnMapReadyCallback {
        void onMapReady(MapboxMap map);
    }

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void A(Bundle savedInstanceState) {
        map = new MapboxMap(this);
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_STATE);
        if (saved != null) {
            map.X(new CameraPosition(new LatLng(saved[0], saved[1]), saved[2], saved[3], saved[4]));
        }
        handler.post(() -> {
            ready = true;
            for (OnMapReadyCallback callback : new ArrayList<>(callbacks)) {
                callback.onMapReady(map);
            }
            callbacks.clear();
        });
    }

    public void r(OnMapReadyCallback callback) {
        if (ready) {
            callback.onMapReady(map);
        } else {
            callbacks.add(callback);
        }
    }

    public void F(Bundle outState) {
        if (map != null) {
            CameraPosition camera = map.p();
            outState.putDoubleArray(CAMERA_STATE,
                    new double[]{camera.target.c(), camera.target.d(), camera.zoom, camera.tilt, camera.bearing});
        }
    }

    public void G() {
    }

    public void H() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        callbacks.clear();
        if (map != null) {
            map.onDestroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            lastX = downX;
            lastY = downY;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && (dragging
                || Math.hypot(event.getX() - downX, event.getY() - downY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
            if (!dragging) {
                dragging = true;
                map.onMoveBegin();
            }
            map.onMove(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            map.onMoveEnd();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            map.onTap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
