package com.dorlalor.navkid.ui;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.A3;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Fw;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Gr;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Hw;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Og;
import com.obsatro.online.sdk.common.internal.Qv;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Uu;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Vy;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.pc;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.ta;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;
import com.obsatro.online.sdk.common.internal.x0;
import com.obsatro.online.sdk.common.internal.yc;
import com.obsatro.online.sdk.common.internal.zl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NavigationActivity extends DialogActivity {

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    protected boolean powerConnected = false;
    protected int displayMode;
    private TextView unitsText;
    private TextView distanceText;
    private TextView arrivalText;
    private TextView distanceHeader;
    private TextView arrivalHeader;
    private TextView currentTimeHeader;
    private TextView statusText;
    private ImageView compassIcon;
    private Button followButton;
    private Button centerButton;
    private Button menuButton;
    private Button confirmButton;
    private Button clearButton;
    private Button stopButton;
    private MapView mapView2;
    private Polyline routeLine;
    private ImageButton zoomInButton2;

    private ImageButton menuButton2;

    private LinearLayout infoPanel;
    private ScrollView detailScroll;
    private LinearLayout infoPanel2;
    private ImageView batteryImage;
    private ImageView arrowIcon;
    private ImageButton settingsButton;
    private int followPanelHeight;
    private int activeTabIndex;
    private c bridgeMarker;
    private c departureMarker;
    private c destinationMarker;
    private c lockMarker;
    private Vj locationThrottle;

    private LocationListener locationListener2;

    protected int batteryLevel;

    private final List pendingActions = new ArrayList<>();
    private final ju eventBus = new ju();
    final hn listener = new hn() {};
    final AtomicBoolean busyFlag = new AtomicBoolean();

    private final Eg iconFactory = new Eg(new yc() {
        @Override
        public d v() {
            return d.d(NavigationActivity.this);
        }
    });

    j mapboxMap;
    private ImageView compassImage;

    private void setupMap(j map) {
        // Assigned first, because refreshCamera at the end of this method reads mapboxMap and
        // skips the max-zoom step while it is null.
        mapboxMap = map;

        updateInfoPanel3();

        // Configure map UI settings
        map.x().i0(false);
        map.x().B0(false);
        map.x().N0(true);
        map.x().n0(true);

        map.e(new MapClickHandler(this));

        handleLocationUpdate(true);
        restoreMapPosition();

        // Set max zoom level based on device type
        map.a0(getMaxZoom());

        // Set initial camera position
        cc target = currentMode() == Jj.PANNING ? baseNav.getSession().w : getNavigator().e();
        map.X(new CameraPosition.b().d(baseNav.toLatLng(target)).a(0.0)
                .f(getCameraZoom()).e(getSpeedLimit()).b());

        // Session q is kept matched to the 0.0 passed to a() above, as resetCameraTo also does.
        baseNav.getSession().q = 0.0;

        map.i(new CameraTiltHandler(this, map));
        map.g(new CameraMoveStartHandler(this));
        map.f(new CameraMoveHandler(this));
        map.h(new CameraZoomHandler(this));
        NavigationActivity self = this;
        map.c(() -> self.onCameraIdle());
        map.d(() -> self.onCameraMove());
        map.b0(marker -> self.onMarkerClick(marker));

        showNextStep();

        // Applies max zoom a second time and updates the zoom buttons once all handlers are
        // attached.
        refreshCamera();

    }

    private void updateRouteTitle() {
        setMapStyle(baseNav.getSession().N.s());
    }

    private boolean isBvspEnabled() {
        return baseNav.getPreferences().X0("hasbvsp", false);
    }

    @SuppressWarnings("unused")
    private String buildEstimateText() {
        I3 boat = baseNav.getCurrentBoat();
        double day1 = A3.e(boat.w1(), boat.D1(), 1);
        double day7 = A3.e(boat.w1(), boat.D1(), 7);
        double day31 = A3.e(boat.w1(), boat.D1(), 31);
        double day90 = A3.e(boat.w1(), boat.D1(), 90);
        double day365 = A3.e(boat.w1(), boat.D1(), 365);
        String text = formatDistance(day1) + ", " + formatDistance(day7) + ", " + formatDistance(day31) + ", " + formatDistance(day90) + ", " + formatDistance(day365);
        return localize(Hv.a.EXPLAIN_FLANDERS_PERMIT) + text + ". " + localize(Hv.a.ONLINE_TICKET_IS_CHEAPER);
    }

    @SuppressWarnings("unused")
    private void onTrafficClick(View view) {
        selectPreviousStep();
    }

    @SuppressWarnings("unused")
    private boolean isFuelPriceEnabled() {
        return baseNav.getPreferences().X0("hasfp", false);
    }

    private List findObstructionsNear(ic bounds) {
        List result = new ArrayList<>();
        // Builds a new list on every call. It is empty when no obstruction matches bounds.l.
        for (zl obstruction : (Iterable<zl>) baseNav.getTrip().S0()) {
            if (bounds.l(obstruction)) {
                result.add(obstruction);
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    private void onEtaClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        baseNav.getLogger().e("clickedEta");
        if (!hasActiveTrack()) {
            showInfo(Hv.a.NO_MORE_STOPS_AHEAD);
            return;
        }
        updateNavigationState();
        Uu stops = baseNav.getSession().d.F0();
        // The stop list is checked after updateNavigationState, so it can still turn out empty
        // even with an active track.
        if (stops.isEmpty()) {
            showInfo(Hv.a.NO_MORE_STOPS_AHEAD);
        } else {
            showStopList(stops, getNavigator().e(), false, null);
        }
    }

    private void updateInfoPanel() {
        unitsText.setText(qg.J0(getUnits(), getTileLanguage()));
        distanceHeader.setText(localize(Hv.a.DISTANCE));
        arrivalHeader.setText(localize(Hv.a.ARRIVAL));
        currentTimeHeader.setText(localize(Hv.a.TIME));
        refreshUnits();
    }

    @SuppressWarnings("unused")
    private boolean isKvb1Enabled() {
        return baseNav.getPreferences().X0("haskvb1", false);
    }

    private String buildFeatureFilter() {
        StringBuilder builder = new StringBuilder();
        builder.append(",");
        if (baseNav.getSession().N.B0()) {
            builder.append(Gr.TSS);
        }
        if (baseNav.getSession().N.w0()) {
            builder.append(Gr.HIGHSPEED);
        }
        if (baseNav.getSession().N.A0()) {
            builder.append(Gr.SEA);
        }
        if (baseNav.getSession().N.z0()) {
            builder.append(Gr.RPR);
        }
        if (baseNav.getSession().N.C0()) {
            builder.append(Gr.WS);
        }
        if (baseNav.getSession().N.u0()) {
            builder.append(Gr.ED);
        }
        if (baseNav.getSession().N.v0()) {
            builder.append(Gr.GM);
        }
        if (baseNav.getSession().N.s0()) {
            builder.append(Gr.BVA);
        }
        if (baseNav.getSession().N.t0()) {
            builder.append(Og.BVSP);
        }
        if (baseNav.getSession().N.x0()) {
            builder.append(Og.KVB2);
        }
        return builder.toString().substring(1);
    }

    @SuppressWarnings("unused")
    private void onSpeedClick(View view) {
        showCurrentSpeed();
    }

    private void refreshButtons() {
        refreshControls();
        updateButtonBackground();
    }

    private boolean isKvb2Enabled() {
        return baseNav.getPreferences().X0("haskvb2", false);
    }

    private void stopPlanning() {
        baseNav.getSession().b();
        onPlanningStopped();
    }

    // Adds a "plan route" entry, one per boat when there are exactly two boats
    private void addPlanRouteItems(un menu, cc destination, boolean disabled) {
        Bt boats = baseNav.getFleet().U0();
        if (getNavigator().j() && baseNav.canPlanRoutes()) {
            int size = boats.size();
            if (size != 0) {
                // A fleet of one boat, or of three or more, gets a single item that plans from
                // getRouteStart(). An empty fleet gets no item at all.
                if (size != 2) {
                    menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE), R.mipmap.finish, !disabled, new w4() {
                        @Override
                        public void run() {
                            cc start = getRouteStart();
                            planRoute(start, destination, 0);
                        }
                    }));
                } else {
                    Iterator iterator = boats.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Vy boat = (I3) iterator.next();
                        // Each runnable captures its own copy of the loop position, because index
                        // keeps changing. The boat is looked up with boats.get(boatIndex) when the
                        // item is clicked, not when the menu is built.
                        int boatIndex = index;
                        menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE) + " (" + boat.q0() + ")",
                                R.mipmap.finish, !disabled, new w4() {
                            @Override
                            public void run() {
                                requestRouteTo((I3) boats.get(boatIndex), getRouteStart(), destination, getViaPoints(), false, 0);
                            }
                        }));
                        index++;
                    }
                }
            }
        }
    }

    private void onBatteryClick(View view) {
        baseNav.getLogger().e("batteryClick");
        String powerText = localize(powerConnected ? Hv.a.POWER_CONNECTED : Hv.a.POWER_NOT_CONNECTED);
        Hv.a batteryKey = Hv.a.BATTERY;
        showMessage(localize(batteryKey) + "/Internet",
                new StringBuilder().append(localize(batteryKey)).append(": ").append(batteryLevel).append("%, ").append(powerText).append("\nInternet: ")
                .append(localize(baseNav.hasInternet() ? Hv.a.YES : Hv.a.NO)).toString());
    }

    /**
     * Only a count of exactly 1 uses the singular; 0 and larger counts use the plural.
     */
    private String formatObstructionCount(int count) {
        return new StringBuilder().append(count).append(" ")
                .append(localize(count == 1 ? Hv.a.OBSTRUCTION : Hv.a.OBSTRUCTIONS)).toString();
    }

    private void refreshControls() {
        // -1 is the Android colour int for opaque white.
        statusText.setTextColor(-1);
        // Red takes priority over purple, which in turn takes priority over black.
        if (canStartNavigation()) {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_red));
        } else if (hasActiveTrack()) {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_purple));
        } else {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_black));
        }
    }

    private void showSpeedMenu(final double speed) {

        w4 host = new w4() {
            @Override
            public void run() {
                showSpeedMenu(speed);
            }
        };
        // The nominal-speed item is enabled only when speed is above 1.5, in the same units
        // getNavigator().g() returns. At or below that value it is shown disabled.
        boolean highlight = speed > 1.5;
        String label = qg.I(speed, getFormatter());
        un menu = new un(Mr.d(localize(Hv.a.SPEED)) + " " + label, R.mipmap.speed);
        menu.a(createBoolSettingItem("ignoremaxspeed", false, localize(Hv.a.IGNORE_MAX_SPEED), getWarningIconRes(Dr.a.ABOVE_MAX_SPEED), true, null));
        menu.a(new MenuItem2(localize(Hv.a.TAKE_NOMINAL_SPEED), R.mipmap.speed, highlight, new w4() {
            @Override
            public void run() {
                showYesNoDialog(localize(Hv.a.TAKE_NOMINAL_SPEED) + "?", new Yq() {
                    @Override
                    public void c(Object value) {
                        handleAnswer((Boolean) value);
                    }

                    public void handleAnswer(Boolean confirmed) {
                        if (confirmed) {
                            baseNav.getLogger().g("setNominalSpeedByClicking", "kmh", speed);
                            baseNav.getCurrentBoat().U2(speed);
                            baseNav.getMapSettings().N0();
                        }
                    }
                });
            }
        }));
        showMenu(menu);
    }

    @SuppressWarnings("unused")
    private void onStartClick(View view) {
        // Only a fleet of exactly one boat shows its route directly. An empty fleet or a larger
        // one goes to askPermission.
        if (baseNav.getFleet().size() == 1) {
            showRoute(baseNav.getCurrentBoat(), null);
        } else {
            askPermission(null, null);
        }
    }

    private void resetBearing() {
        if (isMapNotReady()) {
            return;
        }
        cc target = getNavigator().e();
        double bearing = getDisplayBearing();
        // Session q holds the camera value stored through pc.P, e.g. a bearing of 90 gives
        // pc.P(270.0).
        baseNav.getSession().q = pc.P(360.0 - bearing);
        mapboxMap.X(new CameraPosition.b().d(baseNav.toLatLng(target)).a(bearing)
                .f(getCameraZoom()).e(!baseNav.getSession().N.b() ? 0.0 : baseNav.getSession().u() ? 60.0 : getSpeedLimit()).b());

        baseNav.getSession().A.e1(getVisibleBounds());

        updateRouteCamera(false);
    }

    private void showCurrentSpeed() {
        if (isMapNotReady()) {
            return;
        }
        baseNav.getLogger().e("clickedSpeed");
        showSpeedMenu(getNavigator().g());
    }

    private void refreshCamera() {
        setZoomLevel(getCameraZoom());
        j map = mapboxMap;
        // The map can still be null here, since setZoomLevel and updateZoomButtons also run before
        // setupMap.
        if (map != null) {
            map.a0(getMaxZoom());
        }
        updateZoomButtons();
    }

    private void initMapView(Bundle savedInstanceState) {
        Mapbox.getInstance(this,
                "YOUR_MAPBOX_ACCESS_TOKEN");
        mapView2 = findViewById(R.id.mapView);
        // An exception from either telemetry or mapView2.A is only logged. The position listener
        // and map callback below are still registered.
        try {
            Qv telemetry = Mapbox.getTelemetry();
            if (telemetry != null) {
                // Disable map telemetry
                telemetry.setUserTelemetryRequestState(false);
                telemetry.disableTelemetrySession();
                telemetry.setDebugLoggingEnabled(false);
            }

            Mapbox.setConnected(Boolean.TRUE);
            mapView2.A(savedInstanceState);
        } catch (Exception e) {
            Xh.w("problem in mapview.onCreate() or telemetry", e);
        }
        baseNav.getSession().a.s0(new Yq() {
            private void forwardPosition(final hc fix) {
                onPositionChanged(fix);
            }

            @Override
            public void c(Object value) {
                processPosition((hc) value);
            }

            public void processPosition(final hc fix) {
                // Fixes that arrive before the map is ready are dropped, not queued. The rest
                // reach onPositionChanged only through runOnUi.
                if (isMapNotReady()) {
                    return;
                }
                runOnUi("positionprocessor", () -> forwardPosition(fix));
            }
        });
        NavigationActivity self = this;
        // setupMap runs only once this callback delivers the map. Until then mapboxMap stays null.
        mapView2.r(map -> self.setupMap(map));
    }

    @SuppressWarnings("unused")
    private void onCenterClick(View view) {
        centerOnPosition();
    }

    private void refreshRouteState() {
        if (isMapNotReady()) {
            return;
        }
        updateViewport();
    }

    private void resetCameraTo(cc point) {
        if (isMapNotReady()) {
            return;
        }
        baseNav.getSession().q = 0.0;
        mapboxMap.X(new CameraPosition.b().d(baseNav.toLatLng(point)).a(0.0)
                .e(0.0).b());

        updateRouteCamera(false);
        baseNav.getSession().A.e1(getVisibleBounds());
    }

    public static void startApplication(DialogActivity base) {
        Intent intent = new Intent(base, ApplicationActivity.class);
        intent.setFlags(285442048);
        base.startActivity(intent);
    }

    private String buildViaLabel() {
        // Each check returns an empty string, so the label appears only when all four conditions
        // hold.
        if (s1.a() && baseNav.getSession().n()) {
            if (!getViaInfo().b()) {
                return "";
            }
            if (!baseNav.isViaLabelEnabled()) {
                return "";
            }
            if (!isViaLabelShown()) {
                return "";
            }
            return formatVia(getViaInfo().a(), true);
        }
        return "";
    }

    private void onZoomInClick(View view) {
        // Zoom moves in steps of 0.3 and only while the result stays within getMaxZoom(). For
        // example, at 17.8 with a maximum of 18 the tap is ignored. The buttons are refreshed
        // either way.
        if (getCameraZoom() + 0.3 <= getMaxZoom()) {
            setZoomLevel(getCameraZoom() + 0.3);
            baseNav.getLogger().g("zoomIn", "zoom", getCameraZoom());
        }
        updateZoomButtons();
    }

    final void showNearbyInfo(final cc point) {
        // Running host rebuilds this menu for the same point. It is handed to follow-up dialogs so
        // they can get back here.
        w4 host = new w4() {
            @Override
            public void run() {
                showNearbyInfo(point);
            }
        };
        ic bounds = new ic(point).R0(200.0);
        final Sm arc = findNearestStop(bounds);
        final List obstructions = findObstructionsNear(bounds);
        // This 150.0 radius is repeated in both showNearbyShips calls below. Keep the three values
        // equal so the list that opens matches the count shown in the label.
        Bt boats = baseNav.getSession().A.Q0(point, 150.0);
        un menu = new un(localize(Hv.a.THINGS_CLOSEBY), R.mipmap.point_on_map);
        if (arc != null) {
            final String arcTitle = arc.I2();
            menu.a(new MenuItem2(arcTitle + "\n" + localize(Hv.a.SHOW_TIMETABLE), R.mipmap.timetable, true, new w4() {
                @Override
                public void run() {
                    showTimetableItem(arc);
                }
            }));
            if (arc.U1()) {
                final String phone = arc.B1();
                menu.a(new MenuItem2(arcTitle + "\n" + localize(Hv.a.DIAL) + "\n" + phone, R.mipmap.phone, true, new w4() {
                    @Override
                    public void run() {
                        showStatus(phone, arcTitle);
                    }
                }));
            }
        }
        fa favourite = findFavouriteAt(point);
        if (favourite != null) {
            menu.a(new MenuItem2(favourite.q0(), getMarkerResIdFor(favourite), true, new w4() {
                @Override
                public void run() {
                    onMarkerSelected(favourite, true, host);
                }
            }));
        }
        if (baseNav.getSession().o()) {
            final Su instruction = findStepAt(point);
            if (instruction != null) {
                menu.a(new MenuItem2(localize(Hv.a.CLEAR_VIA), R.mipmap.whitepin, true, new w4() {
                    @Override
                    public void run() {
                        confirmClearVia(instruction, host);
                    }
                }));
            }
        }
        if (!obstructions.isEmpty()) {
            if (obstructions.size() == 1) {
                // With exactly one obstruction, its name is looked up through its code r. Larger
                // lists show only a count and open the full list.
                final int code = ((zl) obstructions.get(0)).r;
                final String obstructionName = baseNav.getTrip().g1(code).I2();
                menu.a(new MenuItem2(localize(Hv.a.OBSTRUCTION) + "\n" + obstructionName, R.mipmap.obstruction, true, new w4() {
                    @Override
                    public void run() {
                        showObstructionDialog((zl) obstructions.get(0), host);
                    }
                }));
            } else {
                menu.a(new MenuItem2(formatObstructionCount(obstructions.size()), R.mipmap.obstruction, true, new w4() {
                    @Override
                    public void run() {
                        showObstructions(obstructions, host);
                    }
                }));
            }
        }
        if (boats.F0()) {
            // When menu.e() holds, the ship list opens directly with a null host. Otherwise a
            // ships entry is added and the whole menu is shown.
            if (menu.e()) {
                showNearbyShips(point, 150.0, null);
            } else {
                // One ship is labelled with its own name and icon. Two or more show a count, e.g.
                // "...: 3", with the generic ship icon.
                String boatLabel = boats.size() == 1 ? ((Gh) boats.first()).Q0() : localize(Hv.a.SHIPS_NEARBY) + ": " + boats.size();
                int boatIcon = boats.size() == 1 ? vesselIconFor((Gh) boats.first()) : R.mipmap.ais_ship;
                menu.a(new MenuItem2(boatLabel, boatIcon, true, new w4() {
                    @Override
                    public void run() {
                        showNearbyShips(point, 150.0, host);
                    }
                }));
                showMenu(menu);
            }
        } else if (!menu.e()) {
            showMenu(menu);
        }
    }

    private void updateButtonBackground() {
        // Red wins whenever either check holds; purple is the default.
        if (canStartNavigation() || hasRouteWarnings()) {
            followButton.setBackground(getIcon(R.drawable.round_corner_red));
        } else {
            followButton.setBackground(getIcon(R.drawable.round_corner_purple));
        }
    }

    public static Jj currentMode() {
        // When s1.a() is false, the mode is always FOLLOWING, whatever the session holds.
        return !s1.a() ? Jj.FOLLOWING : baseNav.getSession().d();
    }

    private void onZoomOutClick(View view) {
        // The lower limit is 2, so from 2.2 a zoom-out tap is ignored.
        if (getCameraZoom() - 0.3 >= 2) {
            setZoomLevel(getCameraZoom() - 0.3);
            baseNav.getLogger().g("zoomOut", "zoom", getCameraZoom());
        }
        updateZoomButtons();
    }

    private void resetView(cc point) {
        updateRouteCamera(false);
        drawHighlightLines();
        updateRouteLines();
        if (isNavigating3()) {
            updateDistanceText();
        }
    }

    private void loadTileStyle(String geometry, String tileDir) {
        // Tiles come from a local server on port 61612. The path is built from the tile language,
        // the units and tileDir, always with the day variant.
        String remoteUrl = "http://localhost:61612/tiles/2/" + wi.l(getTileLanguage()) + "/" + getUnits().toString() + "/" + tileDir + "/day/{z}/{x}/{y}.png";
        String style = buildRemoteTileUrl(geometry, remoteUrl);

        // Both style loaders write the same style.json, so whichever ran last decides the file
        // contents.
        String styleFile = Mr.D(getAppDirectory(), "style.json");
        String styleUri = "file://" + styleFile;
        // The file is written before the null check, so it is updated even when no map exists yet.
        // showMapAdditions runs only after Mapbox finishes loading the style.
        ta.y(styleFile, style);

        if (mapboxMap == null) {
            return;
        }
        mapboxMap.e0(new com.mapbox.mapboxsdk.maps.u.b().f(styleUri),
                new com.mapbox.mapboxsdk.maps.u.c() {
                    @Override
                    public void a(com.mapbox.mapboxsdk.maps.u style2) {
                        showMapAdditions();
                    }
                }
        );
    }

    @SuppressWarnings("unused")
    private void onMenuBubbleClick(View view) {
        baseNav.getLogger().e("menuBubbleClick");
        switch (currentMode()) {
            case FOLLOWING:
                // startFollowing does nothing unless s1.a() holds, so in that case this tap has no
                // effect.
                startFollowing();
                break;
            case PANNING:
            case STEPPING:
            case SHOWING_SEARCH_RESULT: {
                // Route warnings take priority and switch to PLANNING. Without location
                // permission, a permission request is made instead of following.
                if (hasRouteWarnings()) {
                    setCameraMode(Jj.PLANNING);
                } else if (hasLocationPermission()) {
                    setCameraMode(Jj.FOLLOWING);
                    updateNavigationState();
                } else {
                    requestPermissions(new RefreshTask(this));
                }
                break;
            }
            case PLANNING: {
                stopPlanning();
                setCameraMode(Jj.FOLLOWING);
                break;
            }
            case SHOWING_ROUTE: {
                // When panning is allowed, the map is re-centred on the route start at the current
                // zoom.
                if (canPan()) {
                    setCameraMode(Jj.PANNING);
                    centerMapOn(getRouteStart(), getCameraZoom());
                } else {
                    setCameraMode(Jj.FOLLOWING);
                }
                break;
            }
            case CHASING_SHIP: {
                resetToFollowing();
                break;
            }
            default:
                break;
        }
    }

    private void updateHeader() {
        setMapStyle(baseNav.getSession().N.z());
    }

    private void startFollowing() {
        if (s1.a()) {
            enterFollowMode();
        }
    }

    private void loadSeaMapStyle(String geometry, String baseMap) {
        // The seamark tiles are layered over the style from buildThreeLayerStyle, which asks for
        // details in the day variant.
        String style = buildTwoLayerStyle(geometry, "https://t1.openseamap.org/seamark/{z}/{x}/{y}.png", buildThreeLayerStyle("details", "day", wi.l(getTileLanguage())));
        String styleFile = Mr.D(getAppDirectory(), "style.json");
        String styleUri = "file://" + styleFile;
        ta.y(styleFile, style);

        if (mapboxMap == null) {
            return;
        }
        mapboxMap.e0(new com.mapbox.mapboxsdk.maps.u.b().f(styleUri),
                new com.mapbox.mapboxsdk.maps.u.c() {
                    @Override
                    public void a(com.mapbox.mapboxsdk.maps.u style2) {
                        showMapAdditions();
                    }
                }
        );
    }

    private boolean renderTimetable(Fw periods, String title, int time, String outputPath,
            Hw.a mode) {
        try {
            new Hw(new x0(getAssets())).a(outputPath, title, periods,
                    h7.E0(time), h7.K0(time), getTileLanguage(), mode);
            return true;
        } catch (Exception e) {
            // Any failure is reported as false and not rethrown, so the caller has to check the
            // result.
            Xh.t("Something got wrong rendering the timetable " + periods.K0());
            return false;
        }
    }
}
