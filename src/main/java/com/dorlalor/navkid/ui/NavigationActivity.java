package com.dorlalor.navkid.ui;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Ip;
import com.obsatro.online.sdk.common.internal.Jp;
import com.obsatro.online.sdk.common.internal.Jr;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Uu;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.gc;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.i4;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.jo;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.k7;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.rg;
import com.obsatro.online.sdk.common.internal.sg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.yB;
import com.obsatro.online.sdk.common.internal.yc;
import com.obsatro.online.sdk.common.internal.zl;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NavigationActivity extends DialogActivity {
    private c dialogMarker;
    private c departureMarker;
    protected int displayMode;
    private c arrivalMarker;
    protected int navigationMode;
    private c lockMarker;
    private c bridgeMarker;
    private Button zoomOutButton;
    private c bridgeAhead;
    private ImageView compassImage;
    private Polyline routeLine;
    private ImageView compassImage2;
    private Polyline alternativeRouteLine;
    private ImageView arrowIcon;
    private Polyline plannedRouteLine;
    private Button zoomInButton;
    private Polyline alternativeLine;
    private Button menuButton;
    private Polyline trackLine;
    private Button confirmButton;
    private LinearLayout infoPanel;
    private TextView statusText;
    private ProgressBar loadingBar;
    protected ImageView crosshairView;
    protected ImageView compassIcon;
    private ImageView compassIcon2;
    private ImageView batteryImage;
    private ImageView compassRose;
    private EditText searchField;
    private TextView distanceText;
    private TextView distanceLabel;
    private Button compassButton;
    private Button clearButton;
    private Button maxSpeedButton;
    private Button followButton;
    private ImageButton zoomInButton2;
    private ImageButton menuButton2;
    private ImageButton arrivalsButton;
    private ImageButton settingsButton;
    private ImageButton menuButton3;
    private LinearLayout infoPanel2;
    private LinearLayout bottomPanel;
    private int topPaddingMargin;
    private LinearLayout bottomPanel2;
    private int bottomPaddingMargin;
    private TextView arrivalText;
    private TextView addressText;
    private TextView distanceText2;
    private TextView currentSpeedHeader;
    private TextView currentSpeed;
    private ImageView statusImage;
    private Vj positionFilter;
    private TextView speedText;
    protected int batteryLevel;
    private TextView boatNameValue;
    protected d markerIconFactory;
    private TextView batteryHeader;
    private TextView bearingLabel;
    private BroadcastReceiver batteryReceiver;
    private TextView bearingValue;
    private MapView mapView;
    private TextView currentTimeHeader;
    private LocationListener locationListener;
    private ScrollView detailScroll;
    j mapboxMap;
    private c serviceTrain;
    private c cameraMarker;
    protected boolean mapReady = false;
    private final Vj locationFilter = new Vj(new cc(), 5.0, 10);
    /**
     * At most four background tasks run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    protected w4 pendingAction = null;
    private boolean demoMode = false;
    private final List activeAnnotationes = new ArrayList<>();
    private final List markerAnnotationes = new ArrayList<>();
    private final List pendingAnnotationes = new ArrayList<>();
    private final List alertList = new ArrayList<>();
    private final sg requestQueue = new sg();
    private final ju eventBus = new ju();
    final hn listener = new hn() {};
    final rg obstructionListener = new rg() {};
    /**
     * Fields initialise in declaration order, so ensureSessionOrSplash runs during construction,
     * before the constructor body. Every field declared below this line, including mapLock,
     * stopsFetchTimer, iconFactory and bitmapCache, is still null at that point and must not be
     * touched from it.
     */
    private final boolean sessionReady = ensureSessionOrSplash();
    final AtomicBoolean mapLock = new AtomicBoolean();
    final AtomicBoolean lock2 = new AtomicBoolean();
    /**
     * When this timer fires, its task calls addMapMarkers. scheduleStopsFetch schedules it only
     * while a track is active.
     */
    private final Jr stopsFetchTimer = new Jr(60000, new w4("stopsFetching") {
        @Override
        public void run() {
            addMapMarkers();
        }
    });
    private final Eg iconFactory = new Eg(new yc() {
        @Override
        public d v() {
            return d.d(NavigationActivity.this);
        }
    });
    private final i4 bitmapCache = new i4("bitmapcache", new k7() {
        public c load(String key) {
            Bitmap b = getMarkerIcon2(key);
            // Each icon is scaled to three times its size with filtering, for example 20x20 to
            // 60x60. getMarkerIcon2 must return a bitmap, because a null b fails on getWidth().
            Bitmap resized = Bitmap.createScaledBitmap(b, b.getWidth() * 3, b.getHeight() * 3, true);
            return ((d) iconFactory.v()).b(resized);
        }

        @Override
        public Object get(Object key) {
            return load((String) key);
        }
    }, false);
    private final List areaPolygons = new ArrayList<>();
    private final List areaMarkers = new ArrayList<>();
    private final List pendingSteps = new ArrayList<>();
    private final List pendingRain = new ArrayList<>();
    private final Yq shipsCallback = new Yq() {
        @Override
        public void c(Object result) {
            onResult((Hh) result);
        }

        public void onResult(Hh report) {
            // Reports are ignored while the map is not ready, and null reports are ignored too.
            if (isMapNotReady())
                return;
            if (report == null)
                return;
            updateShips(report);
        }
    };
    protected boolean checked = false;


    private void requestRainForecast(final cc point, final boolean isNow) {
        // The request is made only when all three checks pass. Otherwise menuButton3 is made
        // INVISIBLE, which keeps its layout space. A successful request does not change the
        // button's visibility here.
        if (yB.c(point) && BaseNavActivity.getSession().N.P0() && BaseNavActivity.isMapVisible()) {
            BaseNavActivity.getSession().J(isNow).d(point, new Yq() {
                private void applyRain(final Ip ip) {
                    updateRainIndicator(ip);
                }

                public void handleRain(final Ip ip) {
                    // A result that arrives after the map stops being ready is dropped. Otherwise
                    // it is handed to runOnUi under the "rainforecast" tag.
                    if (isMapNotReady())
                        return;
                    runOnUi("rainforecast", () -> applyRain(ip));
                }

                @Override
                public void c(Object result) {
                    handleRain((Ip) result);
                }
            });
        } else
            menuButton3.setVisibility(View.INVISIBLE);
    }

    private void selectNextStep() {
        int step = getStepperIndex();
        // The index stays within 0 to count-1, and refreshFollowState runs only when it actually
        // moves. With a count of 0 nothing happens.
        if (step < getStepperCount() - 1) {
            step++;
            setStepperIndex(step);
            refreshFollowState();
        }
    }

    private String describeRoute(final Uu route) {
        StringBuilder dialogText = new StringBuilder();
        for (int i = 0; i < route.size(); i++) {
            dialogText.append("________________________\n");
            dialogText.append(buildPointDescription((Su) route.get(i), true));
            dialogText.append("\n");
        }
        return dialogText.toString();
    }

    private void resetOverlays() {
        clearRouteLine();
        clearPreviewLine();
        clearTrackLine();
    }

    private void syncPendingLists() {
        if (isMapNotReady())
            return;
        synchronized (activeAnnotationes) {
            // Both results are taken before clearOverlays runs and added after it. The whole swap
            // happens under the activeAnnotationes lock, so other code locking that list never
            // sees it half-filled.
            List copy = mapboxMap.j(pendingSteps);
            List copy2 = mapboxMap.b(pendingRain);
            clearOverlays();
            activeAnnotationes.addAll(copy);
            markerAnnotationes.addAll(copy2);
        }
    }

    private void scheduleStopsFetch() {
        if (hasActiveTrack())
            scheduleTimer(stopsFetchTimer);
    }

    private void selectPreviousStep() {
        int step = getStepperIndex();
        // The index never goes below 0. At 0 the call does nothing and refreshFollowState is not
        // called.
        if (step > 0) {
            step--;
            setStepperIndex(step);
            refreshFollowState();
        }
    }

    private String describeStep(final Su step) {
        final StringBuilder text = new StringBuilder();
        if (BaseNavActivity.isCurrentBoatActive() && step.w0()) {
            text.append(step.m0(getTileLanguage()));
        }
        if (step.x0()) {
            String s = step.s0();
            // A space is added only when both parts are present. With neither part the result is
            // "".
            if (text.length() != 0)
                text.append(" ");
            text.append(s);
        }
        return text.toString();
    }

    private Su findStepAt(final cc point) {
        final Su step = (Su) BaseNavActivity.getSession().d.F0().V0(point);
        // A step is accepted only if its u0 check against the point with 100.0 passes. Otherwise
        // the method returns null, as it does when nothing is found.
        if (step == null || !step.f().u0(point, 100.0))
            return null;
        return step;
    }

    private String buildStepDetails(final Su step, final boolean showAll) {
        StringBuilder details = new StringBuilder();
        boolean showWidth = true;
        double value = step.j0().s1();
        // A value of 0.0 means there is nothing to report, so no clearance line is added.
        if (value != 0.0) {
            details.append("\n");
            details.append(localize(Hv.a.CLEARANCE));
            details.append(" ");
            details.append(qg.C(value, getUnits()));
        }
        value = step.j0().N1();
        if (value != 0.0) {
            double width = BaseNavActivity.getSession().e().p.o.l.m;
            if (!showAll) {
                // Width is hidden unless showAll is set or the ratio exceeds 0.8. For example, a
                // width of 4 against a value of 5 gives exactly 0.8, which is hidden, while 4
                // against 4.5 gives about 0.89, which is shown. A NaN ratio is also hidden.
                double ratio = width / value;
                if (!(ratio > 0.8))
                    showWidth = false;
            }
            if (showWidth) {
                if (details.length() != 0)
                    details.append(" ");
                details.append("\n" + localize(Hv.a.WIDTH) + " " + qg.D(qg.T0(getTileLanguage()), value, getUnits()));
            }
        }
        return details.toString();
    }

    private void showObstructionDialog(final zl obstruction, final w4 done) {
        StringBuilder dialogText = new StringBuilder();
        if (dialogText.length() != 0)
            dialogText.append("\n");
        dialogText.append(obstruction.p);
        dialogText.append(", ");
        dialogText.append(describeObstruction(obstruction));
        dialogText.append("\n");
        dialogText.append(formatDate(obstruction.s));
        dialogText.append(" > ");
        dialogText.append(formatDate(obstruction.u));
        dialogText.append("\n");
        if (!obstruction.x.isEmpty()) {
            dialogText.append(obstruction.x);
            dialogText.append("\n");
        }
        showMessageDialog(localize(Hv.a.OBSTRUCTION), dialogText.toString(), R.mipmap.obstruction, done);
    }

    private void showObstructions(final List obstructions, final w4 done) {
        // backToList reopens this same menu, so closing an obstruction dialog returns to the list.
        // done is passed unchanged to the outer menu.
        final w4 backToList = new w4() {
            @Override
            public void run() {
                showObstructions(obstructions, done);
            }
        };
        final un menu = new un(localize(Hv.a.OBSTRUCTIONS), R.mipmap.obstruction);
        for (final zl obs : (List<zl>) obstructions) {
            int index = obs.r;
            String text = BaseNavActivity.getTrip().g1(index).I2();
            menu.a(new MenuItem2(text,
                    R.mipmap.obstruction, true, new w4() {
                @Override
                public void run() {
                    showObstructionDialog(obs, backToList);
                }
            }));
        }
        showMenuDialog(menu, done);
    }

    private Bt currentGuidance() {
        return this.getCurrentRouteInfo().N0();
    }

    private String buildArrivalText() {
        boolean available = canStartNavigation() || hasActiveSession();
        // The method returns "" when navigation can neither start nor is active, and also when no
        // ETA is available.
        if (!available)
            return "";
        Integer eta = BaseNavActivity.getSession().d.H0(BaseNavActivity.getSession().m().e(), BaseNavActivity.getSession().w, 300);
        if (eta == null) {
            return "";
        }
        // During an active session the ETA is added to the position's time. Otherwise it is added
        // to h7.B1().
        int baseTime = hasActiveSession() ? getPosition().C0() : h7.B1();
        String timeOfDay = h7.J0(baseTime, eta, getPosition().y);
        String relative = "";
        // The relative duration in brackets is appended only when N.R0() is set.
        if (BaseNavActivity.getSession().N.R0()) {
            relative = " (" + qg.K(eta.intValue(), getTileLanguage()) + ")";
        }
        return "\n" + localize(Hv.a.ARRIVAL) + " " + timeOfDay + relative;
    }

    private void restoreMapPosition() {
        Xh.E();
        // Saved values are used when present. Otherwise the map falls back to the yB.b
        // coordinates, zoom 15.0 and tilt 0.0.
        double lat = BaseNavActivity.getPreferences().Y0("lastlat", yB.b.j);
        double lon = BaseNavActivity.getPreferences().Y0("lastlon", yB.b.k);
        setZoomLevel(BaseNavActivity.getPreferences().Y0("lastzoom", 15.0));
        setTilt(BaseNavActivity.getPreferences().Y0("lasttilt", 0.0));
        hc pos = new hc(new cc(lat, lon).l0());
        getMapState().o(pos);
        BaseNavActivity.getSession().A.e1(new ic(pos.j).R0(2000.0));
        BaseNavActivity.getSession().a.J0(pos.j);
    }

    private void showRainForecast(final Ip ip, final w4 done) {
        String title = ip.o0(getTileLanguage());
        // An empty localized title falls back to "Buienradar".
        final un rainMenu = new un(title.isEmpty() ? "Buienradar" : title, R.mipmap.buienradar);
        ip.n0(new Yq() {
            public void add(final Jp m) {
                // A failing item is logged and skipped, so the remaining forecast items are still
                // added.
                try {
                    final int color = m.j0();
                    // The rate text is left out when it is 0.0, so dry intervals show only their
                    // time.
                    MenuItem2 item = new MenuItem2(m.k + "  " + (m.j == 0.0 ? "" : m.j + " mm/h"),
                            rainIconFor(m.k0()), color, true, done);
                    rainMenu.a(item);
                } catch (Exception e) {
                    Xh.w("error ", e);
                }
            }

            @Override
            public void c(Object result) {
                add((Jp) result);
            }
        });
        showMenuDialog(rainMenu, done);
    }

    private void startNavigationUpdate() {
        // A route is requested only while a track is active, from the route request's start and
        // end points.
        if (hasActiveTrack()) {
            requestRoute(BaseNavActivity.getCurrentBoat(), BaseNavActivity.getRouteRequest().A0(), BaseNavActivity.getRouteRequest().B0(), new Bt(), false, 0);
        }
    }

    private boolean hasAlternativeRoute() {
        // This is true only when n() holds and at least one visible item remains after filtering.
        return BaseNavActivity.getSession().n() && filterVisibleItems(BaseNavActivity.getSession().e()) > 0;
    }

    private void drawRoute(final gc route, final String color) {
        if (isMapNotReady())
            return;

        updateRouteLayers();

        // Start segment
        FeatureCollection startSegmentFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    // Point.fromLngLat takes longitude first, so the field k is used as longitude
                    // and j as latitude. Swapping them mirrors the line across the diagonal.
                    add(Point.fromLngLat(BaseNavActivity.getRouteRequest().A0().k, BaseNavActivity.getRouteRequest().A0().j));
                    // The route must hold at least one point, because both connector segments read
                    // index 0 and size() - 1.
                    add(Point.fromLngLat(route.l0(0).k, route.l0(0).j));
                }}))
        });
        GeoJsonSource startSegmentSource = new GeoJsonSource("route-start", startSegmentFeature);
        mapboxMap.w().c(startSegmentSource);
        Layer startSegTop = new LineLayer("route-start", "route-start");
        startSegTop.f(
                jo.c(new Float[]{0.02f, 4f}),
                jo.a("round"),
                jo.d("round"),
                jo.f(5f),
                jo.b(Color.parseColor("#000000")));

        mapboxMap.w().b(startSegTop, "com.mapbox.annotations.points");

        // Main route
        FeatureCollection mainRouteFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    // The main line is built from the route request's point list, not from the
                    // route parameter. The route parameter only supplies the first and last points
                    // for the connector segments.
                    for (cc p : (Iterable<cc>) BaseNavActivity.getRouteRequest().M0().L0()) {
                        add(Point.fromLngLat(p.k, p.j));
                    }

                }}))
        });
        GeoJsonSource mainRouteSource = new GeoJsonSource("route-main", mainRouteFeature);
        mapboxMap.w().c(mainRouteSource);

        // The wide bottom line fades out between zoom 8 and 16
        double opacityByZoom = Math.max(0,Math.min(1, (mapboxMap.p().zoom -8) / 8F));
        double opacity = 1-opacityByZoom;

        Layer mainRouteLineB = new LineLayer("route-main-bottom", "route-main");
        mainRouteLineB.f(
                jo.a("round"),
                jo.d("round"),
                jo.f(10f),
                jo.e((float) opacity),
                jo.b(Color.parseColor(color)));
        Layer mainRouteLineT = new LineLayer("route-main-top", "route-main");
        mainRouteLineT.f(
                jo.c(new Float[]{0.01f, 2f}),
                jo.a("round"),
                jo.d("round"),
                jo.f(5f),
                jo.b(Color.parseColor("#ffffff")));

        // Both main layers use the same anchor id, so the order of these two calls decides which
        // one is stacked over the other.
        mapboxMap.w().b(mainRouteLineB, "com.mapbox.annotations.points");
        mapboxMap.w().b(mainRouteLineT, "com.mapbox.annotations.points");

        // End segment
        FeatureCollection endSegmentFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    add(Point.fromLngLat(route.l0(route.size() - 1).k, route.l0(route.size() - 1).j));
                    add(Point.fromLngLat(BaseNavActivity.getRouteRequest().B0().k, BaseNavActivity.getRouteRequest().B0().j));
                }}))
        });

        GeoJsonSource endSegmentSource = new GeoJsonSource("route-end", endSegmentFeature);
        mapboxMap.w().c(endSegmentSource);

        Layer endSegTop = new LineLayer("route-end", "route-end");
        endSegTop.f(
                jo.c(new Float[]{0.02f, 4f}),
                jo.a("round"),
                jo.d("round"),
                jo.f(5f),
                jo.b(Color.parseColor("#000000")));

        mapboxMap.w().b(endSegTop, "com.mapbox.annotations.points");
    }

    private boolean isTrackingEnabled() {
        return BaseNavActivity.getSession().t();
    }

    private static int rainIconFor(final Jp.a level) {
        // A level not listed here falls back to the cloud icon. A null level throws at the switch.
        switch (level) {
            case LIGHT:
                return R.mipmap.lightrain;

            case MEDIUM:
                return R.mipmap.mediumrain;

            case HEAVY:
                return R.mipmap.heavyrain;
            case SEVERE:
                return R.mipmap.torrentialrain;
        }
        return R.mipmap.cloud;
    }
}
