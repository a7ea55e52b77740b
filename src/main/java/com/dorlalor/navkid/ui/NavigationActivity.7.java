package com.dorlalor.navkid.ui;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Fw;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Jr;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.sg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.zr;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NavigationActivity extends DialogActivity {

    j mapboxMap;
    protected int displayMode;
    private ImageView pinImage;
    private ImageView compassImage;
    protected ImageView centerIcon;
    private Polyline alternativeRouteLine;
    private Polyline routeLine;
    private Polyline plannedRouteLine;
    private c locationStarMarker;
    private c destinationMarker;
    private c departureMarker;
    private c homeMarker;
    private c shipMarker;
    private Button startButton;
    private LinearLayout bottomBar;
    private TextView statusText;
    private EditText searchInput;
    private Button compassButton;
    private Button confirmButton;
    private Button maxSpeedButton;
    private Button clearButton;
    private ImageButton zoomInButton;
    private ImageButton menuButton;
    private ImageButton arrivalsButton;
    private ImageButton settingsButton;
    private ImageButton menuButton3;
    private TextView infoText;
    private Vj trackFilter;
    private MapView mapView;
    private LocationListener locationListener;

    private final Vj locationFilter = new Vj(new cc(), 5.0, 10);

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final sg requestQueue = new sg();
    private final Jr stopsFetchTimer = new Jr(60_000, new w4("stopsFetching") {
        @Override
        public void run() {
            addMapMarkers();
        }
    });

    /**
     * Any one of these nine buttons being VISIBLE makes this true. INVISIBLE and GONE both count
     * as hidden.
     */
    private boolean hasVisibleButtons() {
        return arrivalsButton.getVisibility() == View.VISIBLE
                || menuButton3.getVisibility() == View.VISIBLE
                || maxSpeedButton.getVisibility() == View.VISIBLE
                || settingsButton.getVisibility() == View.VISIBLE
                || confirmButton.getVisibility() == View.VISIBLE
                || clearButton.getVisibility() == View.VISIBLE
                || zoomInButton.getVisibility() == View.VISIBLE
                || menuButton.getVisibility() == View.VISIBLE
                || compassButton.getVisibility() == View.VISIBLE;
    }

    private void handleLocationBubbleClick() {
        if (isMapNotReady()) {
            return;
        }

        BaseNavActivity.getLogger().e("locationbubbleclick");
        // The outdated-map check returns before any mode handling. Its action runs
        // checkConnectionOrRetry instead of reopening the bubble.
        if (!BaseNavActivity.isMapUpToDate()) {
            showErrorWithAction(localize(Hv.a.EXPLAIN_MAP_OUTDATED), new w4() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            });
            return;
        }

        Jj mode = currentMode();
        // Modes not listed below do nothing. currentMode() must not return null, because switching
        // on a null enum throws NullPointerException.
        switch (mode) {
            case PANNING, SHOWING_SEARCH_RESULT:
                showLocationBubble(BaseNavActivity.getSession().w, false);
                break;
            case FOLLOWING, SHOWING_ROUTE:
                if (BaseNavActivity.getSession().n()) {
                    showRouteMenu();
                } else {
                    showLocationBubble(getNavigator().e(), true);
                }
                break;
            case STEPPING:
                if (getStepperMode() == Ru.STEPPER_STOPS) {
                    // The element at getStepperIndex() must be an Su, or the cast throws
                    // ClassCastException.
                    Su i = (Su) BaseNavActivity.getMapSettings().F0().get(getStepperIndex());
                    // The label stays empty when the stop is neither z0() nor A0(). z0() is tested
                    // first, so BRIDGE wins when both are true.
                    String s = "";
                    if (i.z0()) {
                        s = localize(Hv.a.BRIDGE);
                    } else if (i.A0()) {
                        s = localize(Hv.a.SHIPLOCK);
                    }
                    showInfoMessage(i.p0(getTileLanguage(), s), buildPointDescription(i, true));
                } else {
                    showLocationBubble(BaseNavActivity.getSession().w, false);
                }
                break;
            case CHASING_SHIP:
                // Chasing a ship opens no menu here; it only switches the camera back to
                // FOLLOWING.
                setCameraMode(Jj.FOLLOWING);
                break;
        }
    }

    private void clearRouteLine() {
        if (mapboxMap == null) {
            return;
        }
        // Clearing the field after removal makes a repeated call do nothing.
        if (routeLine != null) {
            mapboxMap.V(routeLine);
            routeLine = null;
        }
    }

    private void resetCameraToNorth() {
        if (mapboxMap == null) {
            return;
        }

        mapboxMap.X(
                new CameraPosition.b()
                        .a(0.0)
                        .e(0.0)
                        .b());

        // Uses the same a(0.0) and e(0.0) as moveCameraTo but sets no target or zoom. q is zeroed
        // before the refresh calls.
        BaseNavActivity.getSession().q = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    /**
     * Only fb entries whose G0() equals realFriend are tested, and entries with no Gh or a null
     * f() are skipped. The result wraps an empty list, never null, when nothing matches.
     */
    private Hh findNearbyItems(final cc point, final boolean realFriend) {
        final List<Gh> found = new ArrayList<>();
        BaseNavActivity.getRouteStore().G0(new Yq<fb>() {
            @Override
            public void c(fb friend) {
                if (friend.G0() == realFriend) {
                    final Gh foundVessel = BaseNavActivity.getSession().A.P0(friend);
                    if (foundVessel != null && foundVessel.f() != null) {
                        if (friend.F0(point.s0(foundVessel.f()))) {
                            found.add(foundVessel);
                        }
                    }
                }
            }
        });
        return new Hh(found, true);
    }


    /**
     * The retry task reopens this same bubble with the same point and angledView, so items that
     * come back here show the menu again.
     */
    private void showLocationBubble(final cc point, final boolean angledView) {

        final w4 retry = new w4() {
            @Override
            public void run() {
                showLocationBubble(point, angledView);
            }
        };

        un menu = new un(localize(Hv.a.USE_THIS_LOCATION), R.mipmap.point_on_map);
        menu.i();

        addRouteOptions(menu, point, angledView);
        if (!BaseNavActivity.getSession().u()) {
            // With angledView set, the departure and target items are passed false as their third
            // argument, and the via item is left out entirely.
            menu.a(new MenuItem2(localize(Hv.a.AS_DEPARTURE), R.mipmap.departure, !angledView, new w4() {
                @Override
                public void run() {
                    BaseNavActivity.getSession().n = point;
                    BaseNavActivity.getLogger().f("departure", point.Q());
                    syncCameraFromMap();
                    addMapMarkers();
                    // The departure is stored and markers redrawn first; a new route is requested
                    // only when session.n() is true.
                    if (BaseNavActivity.getSession().n()) {
                        requestRoute(BaseNavActivity.getCurrentBoat(), currentTargetPoint(), BaseNavActivity.getMapSettings().B0(), getCurrentRouteInfo(), false, 0);
                    }
                }
            }));
        }
        menu.a(new MenuItem2(localize(hasBoatData() ? Hv.a.REMOVE_TARGET : Hv.a.SET_AS_TARGET), R.mipmap.target, !angledView, new w4() {
            @Override
            public void run() {
                // The label was chosen when the menu was built, but hasBoatData() is checked again
                // here, so the action follows the state at click time.
                if (!hasBoatData()) {
                    NavigationActivity.this.startFollowingDestination(point);
                    NavigationActivity.this.setCameraMode(Jj.FOLLOWING);
                } else {
                    NavigationActivity.this.clearTarget();
                }
            }
        }));
        menu.a(new MenuItem2(localize(Hv.a.SEARCH_POI), R.mipmap.magnifier, true, new w4() {
            @Override
            public void run() {
                NavigationActivity.this.moveCamera(point, false, retry);
            }
        }));
        addDepartureMenuItem(menu);
        if (!angledView) {
            menu.a(new MenuItem2(localize(Hv.a.AS_VIA), R.mipmap.whitepin, true, new w4() {
                @Override
                public void run() {
                    if (BaseNavActivity.getSession().n()) {
                        NavigationActivity.this.addViaPoint(point);
                    } else {
                        NavigationActivity.this.showInfoThen(Hv.a.PLAN_ROUTE_FIRST, retry);
                    }
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.AS_FAVOURITE), R.mipmap.star, true, new w4() {
            @Override
            public void run() {
                String name = BaseNavActivity.getSession().D.d(point, getFormatter(), BaseNavActivity.isCurrentBoatActive());
                String desc = qg.P0(getTileLanguage());
                fa f = getStatistics().W0(name, desc, point);
                BaseNavActivity.getLogger().m("createfavourite", f.Q());
                addMapMarkers();
                centerOnLocation(point, getCameraZoom());
                showMarkerDetails(f, null);
            }
        }));

        menu.a(new MenuItem2(localize(Hv.a.REPORT_MAP_ERROR), R.mipmap.write_map, BaseNavActivity.isMapVisible(), new MapErrorReportTask(this, point)));
        menu.a(new MenuItem2(localize(Hv.a.AS_HOME), R.mipmap.home_marker, true, new SetHomeTask(this, point)));
        menu.a(new MenuItem2(localize(Hv.a.COPY), R.mipmap.copy, true, new w4() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("NavKid", point.a0());
                    clipboard.setPrimaryClip(clip);
                    BaseNavActivity.getLogger().f("copycoordinates", point.Q());
                } catch (Exception ex) {
                    Xh.w("cannot copy to clipboard", ex);
                }
            }
        }));

        // Appears only when isDebug() is true and session.u() is false.
        if (BaseNavActivity.isDebug()) {
            if (!BaseNavActivity.getSession().u()) {
                menu.a(new MenuItem2("Fake the GPS location here", R.mipmap.padlock, true, new w4() {
                    @Override
                    public void run() {
                        moveToAndFollow(point);
                    }
                }));
            }
        }

        if (getNavigator().k()) {
            menu.a(new MenuItem2(localize(Hv.a.RESET_FAKE_LOCATION), R.mipmap.gps, getNavigator().k(), new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.resetNavigation2();
                }
            }));
        }

        // Passing retry reopens the bubble after the setting is toggled.
        menu.a(createBoolSettingItem("biglocationbubble", true, localize(Hv.a.SHOW_BIG_TEXT_DESC), R.mipmap.textinput, true, retry));
        showMenuDialog(menu, null);

    }

    private void clearPreviewLine() {
        if (mapboxMap == null) {
            return;
        }
        if (alternativeRouteLine != null) {
            mapboxMap.V(alternativeRouteLine);
            alternativeRouteLine = null;
        }
    }

    private void zoomToRoute() {
        if (isMapNotReady()) {
            return;
        }

        pr route = getPosition();
        if (route == null) {
            Xh.r("No route to show");
            return;
        }

        // resetCamera runs before the bounds are applied.
        resetCamera();

        ic b = route.b();
        cc nw = b.k, se = b.l;

        // The bounds are built from the k and l corners of the route's ic. Paddings are given in
        // dp and converted with dpToPx.
        LatLngBounds bounds = new LatLngBounds.b()
                .b(BaseNavActivity.toLatLng(nw))
                .b(BaseNavActivity.toLatLng(se))
                .a();
        this.mapboxMap.D(com.mapbox.mapboxsdk.camera.a.b(bounds,
                dpToPx(30),
                dpToPx(150),
                dpToPx(30),
                dpToPx(160)));

        updateRouteDisplay();
    }

    /**
     * r() false shows an error whose action retries the connection. Otherwise u() asks to renew,
     * and an m() below 7 warns; for example, 6 warns and 7 does not. refreshCamera runs only in
     * the r() true branch.
     */
    private void checkSubscription() {
        if (!BaseNavActivity.getSession().x.r()) {
            showErrorMessage(localize(Hv.a.MAP_SUBSCRIPTION), localize(Hv.a.TRIAL_IS_OVER), new w4() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            });
        } else {
            if (BaseNavActivity.getSession().x.u()) {
                showYesNoDialog(localize(Hv.a.EXPIRED_RENEW_QUESTION), new Yq<Boolean>() {
                    @Override
                    public void c(Boolean yes) {
                        // The answer arrives later, so map readiness is checked again before
                        // acting.
                        if (isMapNotReady()) {
                            return;
                        }

                        if (yes) {
                            checkConnectionOrRetry();
                        }
                    }
                });
            } else if (BaseNavActivity.getSession().x.m() < 7) {
                showErrorAlert(localize(Hv.a.WARNING_MAP_ALMOST_EXPIRED));
            }
            refreshCamera();
        }
    }

    /**
     * A stop qualifies only when G2() is true, M1() is a positive index and l1() gives a non-empty
     * schedule. The strict comparison keeps the first of equally near stops. Returns null when
     * none qualify.
     */
    private Sm findNearestStop(final ic maxDistance) {

        List<Sm> stops = BaseNavActivity.getTrip().g0(maxDistance);
        double minDistance = Double.MAX_VALUE;
        Sm nearestStop = null;
        cc me = maxDistance.f();
        for (Sm arc : stops) {
            if (arc.G2()) {
                Integer idx = arc.M1();
                if (idx != null && idx > 0) {
                    Fw schedule = BaseNavActivity.getTrip().l1(idx);
                    if (schedule != null && schedule.isEmpty() == false) {
                        double dst = me.s0(arc.O2());
                        if (dst < minDistance) {
                            minDistance = dst;
                            nearestStop = arc;
                        }
                    }
                }
            }
        }
        return nearestStop;
    }

    private void clearTrackLine() {
        if (mapboxMap == null) {
            return;
        }
        if (plannedRouteLine != null) {
            mapboxMap.V(plannedRouteLine);
            plannedRouteLine = null;
        }
    }

    private void moveCameraTo(cc newTarget, int newZoom) {
        if (mapboxMap == null) {
            return;
        }

        // The zoom is clamped before use. q is zeroed before refreshRouteState and
        // updateRouteCamera so both see the reset value.
        mapboxMap.X(
                new CameraPosition.b()
                        .d(BaseNavActivity.toLatLng(newTarget))
                        .a(0.0)
                        .f(clampZoom(newZoom))
                        .e(0.0)
                        .b());

        BaseNavActivity.getSession().q = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    protected boolean isCameraLocked() {
        return BaseNavActivity.getSession().r();
    }

    /**
     * No track means false. A track without an active route may start. An active route needs a
     * non-null I0() whose k0() is true.
     */
    public boolean canStartNavigation() {
        if (!hasActiveTrack()) {
            return false;
        }

        if (!isRouteActive()) {
            return true;
        }

        zr rs = BaseNavActivity.getMapSettings().I0();
        if (rs == null) {
            return false;
        }

        return rs.k0();
    }

    protected void clearTarget() {
        // Clearing m alone is not enough; the route lines are redrawn so the old target's line
        // goes away.
        BaseNavActivity.getSession().m = null;
        updateRouteLines();
    }

    void fetchInBackground(final w4 callback) {

        final w4 retrieve = new w4() {
            @Override
            public void run() {
                fetchInBackground(callback);
            }
        };

        // The route JSON is read on the calling thread, so the worker uses the value from call
        // time. The pool runs at most four tasks at once; extra ones wait in its queue.
        final String routeJson = BaseNavActivity.getSession().N.f();
        executor.execute(() -> requestAndRun(routeJson, callback));
    }

    protected void showSafetyReminder(w4 nextStep) {

        // count is incremented only when days > 0, and the test below uses the value read before
        // the increment. Example: count 2 and days 1 stores 3 and shows the reminder. On the next
        // run count is 3, so the reminder shows only if weeks >= 3.
        int count = BaseNavActivity.getPreferences().a1("runs", 0);
        int days = h7.t0(BaseNavActivity.getPreferences().b1("runs"));
        int weeks = h7.O1(BaseNavActivity.getPreferences().b1("runs"));
        if (days > 0) {
            BaseNavActivity.getPreferences().g1("runs", count + 1);
        }

        if ((days > 0 && count < 3) || weeks >= 3) {
            showErrorMessage(localize(Hv.a.SAFETY_REMINDER), localize(Hv.a.SAFETY_TEXT), nextStep);
        } else {
            // With no reminder, nextStep is posted instead of run directly.
            postTask(nextStep);
        }
    }

    public boolean isRouteActive() {
        if (!hasActiveTrack()) {
            return false;
        }

        // Needs an active track and a position. Then either v1() or hasRouteData() is enough.
        pr route = this.getPosition();
        if (route == null) {
            return false;
        }

        if (route.v1()) {
            return true;
        }

        if (hasRouteData()) {
            return true;
        }

        return false;
    }

    protected void updateDepartureMarker(boolean isPlanned) {
        // A route is requested only while session.n() is true and tracking is off. The fifth
        // argument is the inverse of isPlanned.
        if (BaseNavActivity.getSession().n() && !isTrackingEnabled()) {
            requestRoute(BaseNavActivity.getCurrentBoat(), currentTargetPoint(), BaseNavActivity.getMapSettings().B0(), getCurrentRouteInfo(), !isPlanned, 0);
        }
    }

    void handleLocationUpdate(boolean ok) {
        if (ok) {
            updateMapStyle(getNavigator().e());
        } else {
            // When ok is false, the style is updated only if N.c() holds, and only after z.c()
            // calls back. That callback updates the style whatever locationChanged is, and hands
            // errors to onError instead of throwing.
            final boolean isTime = BaseNavActivity.getSession().N.c();

            if (isTime) {
                BaseNavActivity.getSession().z.c(getNavigator().e(), new Yq<Boolean>() {
                    @Override
                    public void c(Boolean locationChanged) {
                        try {
                            updateMapStyle(getNavigator().e());
                        } catch (Exception ex) {
                            onError(ex);
                        }
                    }
                });
            }
        }
    }

}
