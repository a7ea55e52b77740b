package com.dorlalor.navkid.ui;
import android.location.LocationListener;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Br;
import com.obsatro.online.sdk.common.internal.Fw;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Hw;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lh;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Nx;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.h4;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.if_;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.og;
import com.obsatro.online.sdk.common.internal.pg;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.yz;
import com.obsatro.online.sdk.common.internal.zu;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NavigationActivity extends DialogActivity {

    private boolean demoMode = false;
    final AtomicBoolean busyFlag = new AtomicBoolean();
    final AtomicBoolean busy2 = new AtomicBoolean();
    protected ImageView crosshairView;
    protected int displayMode;
    private Button zoomInButton;
    private Button zoomOutButton;
    private ImageView compassImage;
    private Button confirmButton;
    private ImageButton menuButton2;
    private ImageView compassImage2;
    private Button menuButton;
    private final List routeAnnotations = new ArrayList<>();
    private final List pendingActions = new ArrayList<>();
    private final List alertList = new ArrayList<>();
    private final List areaPolygons = new ArrayList<>();
    private final List areaMarkers = new ArrayList<>();
    private Vj locationThrottle;
    j mapboxMap;
    private c cameraMarker;
    private c lockMarker;
    private c bridgeMarker;
    private c destinationMarker;
    private Polyline alternativeLine;
    private TextView arrivalText;
    private int activeTabIndex;
    private c locationStarMarker;
    private LocationListener locationListener2;
    private MapView mapView2;
    private c arrivalMarker;
    private c departureMarker;
    private ImageView overlayImage;

    /**
     * Differs from the ICC rule only in s2(): with r2() true and the boat reachable, s2() true
     * gives "KVB\n1" and false gives "ICC", so the two never both match.
     */
    private static String getKvb1Label(I3 boat, Rm location) {
        return location.r2() && location.s2() && isReachable(boat, location) ? "KVB\n1" : "";
    }

    private static String getKvb2Label(I3 boat, Rm location) {
        return location.D2() && canReachBy(boat, location) ? "KVB\n2" : "";
    }

    private static String getBvSpLabel(I3 boat, Rm location) {
        return location.x2(boat.w1(), boat.D1()) ? "BV\nSP" : "";
    }

    private static String getIccLabel(I3 boat, Rm location) {
        return location.r2() && !location.s2() && isReachable(boat, location) ? "ICC" : "";
    }

    /**
     * Picks one label by fixed priority: KVB 2, then BV SP, then KVB 1, then ICC; the first
     * non-empty one wins, so a location meeting several rules shows only the highest. Returns ""
     * when none apply.
     */
    private static String getSpecialLabel(I3 boat, Rm location) {
        String label;

        label = getKvb2Label(boat, location);
        if (!label.isEmpty())
            return label;

        label = getBvSpLabel(boat, location);
        if (!label.isEmpty())
            return label;

        label = getKvb1Label(boat, location);
        if (!label.isEmpty())
            return label;

        label = getIccLabel(boat, location);
        if (!label.isEmpty())
            return label;

        return "";
    }

    /**
     * Only the listed codes produce a label. Any other code falls back to the W flag, so
     * "IMO\nTSS" can come from code 2304 or from that flag.
     */
    private static String getVesselTypeLabel(Rm location, I3 boat) {
        int vesselType = location.G2(boat.A1(), boat.w1(), boat.D1());

        switch (vesselType) {
            case 256:
                return "RPR";

            case 512:
                return "SR\nWS";

            case 768:
                return "SR\nKGT";

            case 1024:
                return "SR\nED";

            case 1280:
                return "SR\nGM";

            case 2304:
                return "IMO\nTSS";

            case 2560:
                return "VIG\nNET";

            case 2816:
                return "SPD";

            default:
                if (location.W) // tss area flag
                    return "IMO\nTSS";
                return "";
        }
    }

    /**
     * This exact string is shown as "?" and never parsed; every other value is handed to h7.w1.
     */
    private static String formatDate(String date) {
        if (date.equals("2099-12-31"))
            return "?";
        return h7.w1(date).D0();
    }

    /**
     * A non-null friend decides the colour on its own; V1() below 0.5 is tested before the AIS
     * check, so such vessels get the first grey even when they are AIS.
     */
    private static int getTrackColor(Gh vessel, fb friend) {
        if (friend != null)
            return friend.G0() ? 0xff008000 : 0xffff0000;

        if (vessel.V1() < 0.5) {
            return "arcgisonline".equals(App.router().N.s()) ? 0xc0c0c0 : 0xff888888;
        }

        if (vessel.U1() == zu.AIS) {
            // ais
            return "arcgisonline".equals(App.router().N.s()) ? 0xe0e0e0 : 0xff707070;
        }

        return 0xff0000ff;
    }

    private void showRouteMenu() {
        if (!hasActiveTrack())
            return;

        // Reopens this menu; sub-dialogs get it as their back action, so leaving them returns
        // here.
        w4 task = new w4() {
            @Override
            public void run() {
                showRouteMenu();
            }
        };

        un routeMenu = new un(localize(Hv.a.ROUTE),
                R.mipmap.route);
        addDepartureMenuItem(routeMenu);

        // Clearing the route and the stop and route overlays are offered only while
        // App.router().u() is false; stopping the demo appears only while it is true.
        if (!App.router().u()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.CLEAR_ROUTE),
                    R.mipmap.clear, true, new w4() {
                @Override
                public void run() {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void onAnswer(Boolean b) {
                            if (b) {
                                // The navigation reset and the "cleartrip" event come before the
                                // camera switches back to following.
                                resetNavigation();
                                App.events().e("cleartrip");
                                setMapMode(Jj.FOLLOWING);
                            }
                        }

                        @Override
                        public void c(Object object) {
                            onAnswer((Boolean) object);
                        }
                    }, task, R.mipmap.clear);
                }
            }));

            routeMenu.a(createStopOverlay(task));
            routeMenu.a(createRouteOverlay(task));
        }

        routeMenu.a(new MenuItem2(localize(Hv.a.SAVE_AS_ITINERARY),
                R.mipmap.itinerary, true, new w4() {
            @Override
            public void run() {
                // The route is written into the itinerary named "tmp", which is overwritten on
                // every save.
                pr route = App.router().e();
                mf itinerary = App.storage().g.V0("tmp");
                itinerary.K0(route);
                itinerary.A0(Nx.a(route.L1(), itinerary.D0(), itinerary.L0(),
                        NavigationActivity.this.getFormatter()), 80);

                startNavigation(null);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.REVERSE_ROUTE),
                R.mipmap.directions, true, new w4() {
            @Override
            public void run() {
                NavigationActivity.this.requestRoute(App.boat(), App.endpoints().B0(),
                        NavigationActivity.this.currentTargetPoint(),
                        NavigationActivity.this.currentGuidance(), false,
                        App.router().e().p.o.G);
            }
        }));

        if (App.router().o()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.CLEAR_VIAS),
                    R.mipmap.deletepins, true, new w4() {
                @Override
                public void run() {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void onAnswer(Boolean b) {
                            if (b)
                                NavigationActivity.this.startNavigationUpdate();
                        }

                        @Override
                        public void c(Object object) {
                            onAnswer((Boolean) object);
                        }
                    }, task, R.mipmap.deletepins);
                }
            }));
        }

        routeMenu.a(new MenuItem2(localize(Hv.a.SEARCH_POIS_ALONG_ROUTE),
                R.mipmap.magnifier, true, new w4() {
            @Override
            public void run() {
                NavigationActivity.this.moveCamera(
                        NavigationActivity.this.mapController().e(), true, task);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.ENTIRE_ROUTE),
                R.mipmap.route, true, new w4() {
            @Override
            public void run() {
                setCameraMode(Jj.SHOWING_ROUTE);
            }
        }));

        // summarize warnings
        String warnings = warningSummary(getPosition());

        // The warning text is built once, when the menu is built. The enabled flag follows
        // hasAlternativeRoute(), and run() checks it again and shows an info text when it is
        // false.
        routeMenu.a(new MenuItem2(localize(Hv.a.ROUTE_HAS_WARNINGS) + "\n"
                + warnings, R.mipmap.alert2, hasAlternativeRoute(),
                new w4() {
            @Override
            public void run() {
                if (hasAlternativeRoute()) {
                    showRouteWarnings(task);
                } else {
                    showInfoText(localize(Hv.a.NO_WARNINGS_FOR_ROUTE));
                }
            }
        }));

        if (App.isDemoAvailable()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.START_ROUTE_DEMO),
                    R.mipmap.play, true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.mapController().r();
                    // The speed is read from the current route before the overlays are reset and
                    // the lines redrawn, and only then is it passed to G.
                    double speed = h4.e(App.router().e().p.o.l.r);
                    resetOverlays();
                    updateRouteLines();
                    App.router().G(speed);
                }
            }));
        }

        routeMenu.a(new MenuItem2(localize(Hv.a.SHARE),
                R.mipmap.share, true, new w4() {
            @Override
            public void run() {
                showShareMenu(task);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.ROUTE_PREFENCES),
                R.mipmap.detailed_settings, true, new w4() {
            @Override
            public void run() {
                startRoutePlanning(null);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.REPLAN_ROUTE),
                R.mipmap.route, true, new w4() {
            @Override
            public void run() {
                updateDepartureMarker(true);
            }
        }));

        if (App.router().u()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.STOP_ROUTE_DEMO),
                    R.mipmap.stop_recording, App.router().u(),
                    new w4() {
                @Override
                public void run() {
                    App.router().H();
                    NavigationActivity.this.mapController().n();
                }
            }));
        }

        showMenuDialog(routeMenu, null);
    }

    private void updateRouteAtPoint(cc point) {
        if (!hasActiveTrack())
            return;

        pr route = App.router().e();

        // A new route is requested only when yz.c accepts the point against the route with 5000.
        // Otherwise nothing happens.
        if (yz.c(route.p.l, point, 5000)) {
            // request new route
            requestRoute(App.boat(), App.endpoints().A0(), App.endpoints().B0(), getCurrentRouteInfo(), false, 0);
        }
    }

    private String getRouteSummary(pr route) {
        Br info = route.l;
        String start = info.n;
        String dest = info.o;
        double fuel = info.r;
        // A zero fuel value omits the fuel line entirely.
        String fuelText = fuel == 0.0 ? "" :
                "\n" + localize(Hv.a.FUEL_CONSUMPTION)
                        + ": " + formatFuel(route.l.r) + " " + route.l.t;
        int bruckeCount = info.w;
        int sluiceCount = info.u;

        // A blank separator line is added only when at least one bridge, lock or fuel line
        // follows. For example, 2 bridges and no locks or fuel give "... to X", an empty line,
        // then "Bridges: 2".
        return localize(Hv.a.ROUTE_FROM) + " " + start + " "
                + localize(Hv.a.TO) + " " + dest
                + ((bruckeCount > 0 || sluiceCount > 0 || !fuelText.isEmpty()) ? "\n" : "")
                + (bruckeCount > 0 ? "\n" + localize(Hv.a.BRIDGES) + ": " + bruckeCount : "")
                + (sluiceCount > 0 ? "\n" + localize(Hv.a.LOCKS) + ": " + sluiceCount : "")
                + fuelText;
    }

    /**
     * At 20 and above the value is rounded to a whole number, e.g. 23.6 gives "24". Below 20 one
     * decimal is kept and a trailing ".0" is dropped, e.g. 12.0 gives "12" and 12.34 gives "12.3".
     * Locale.US keeps the decimal point a dot on every device.
     */
    private String formatFuel(double value) {
        if (value >= 20)
            return String.format(Locale.US, "%d", (int) Math.round(value));
        return String.format(Locale.US, "%.1f", value).replace(".0", "").replace(",0", "");
    }

    private void showShareMenu(w4 task) {
        // Reopens this share menu. The QR image gets it as its back action, while the menu itself
        // returns to the caller's task.
        w4 shareBack = new w4() {
            @Override
            public void run() {
                showShareMenu(task);
            }
        };

        un shareMenu = new un(localize(Hv.a.SHARE) + " ("
                + localize(Hv.a.ROUTE).toLowerCase() + ")", R.mipmap.share);

        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE),
                R.mipmap.whatsapp, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                // hasActiveTrack() is checked again at tap time, because the track may have ended
                // after the menu was built.
                if (hasActiveTrack()) {
                    NavigationActivity.this.shareRouteText(App.router().e());
                }
            }
        }));

        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE) + " (GPX)",
                R.mipmap.gpx, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    NavigationActivity.this.sendRouteFile(App.router().e());
                }
            }
        }));

        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE) + " (PNG)",
                R.mipmap.png, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    NavigationActivity.this.shareRouteImage(App.router().e());
                }
            }
        }));

        final w4 back = shareBack;
        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE)
                + " (" + localize(Hv.a.QR_CODE) + ")",
                R.mipmap.qr, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    showBlurredOverlay(() ->
                            NavigationActivity.this.showItineraryImage(
                                    App.router().e(), back));
                }
            }
        }));

        showMenuDialog(shareMenu, task);
    }

    /**
     * Caps only the upper end; values below the minimum pass through.
     */
    private double clampZoom(double value) {
        return Math.min(value, getMaxZoom());
    }

    private void showTimetableItem(Sm point) {
        String name = point.I2();
        Integer id = point.M1();
        Fw timetable = App.timetables().l1(id);
        showTimetableImage(timetable, name);
    }

    final int getStatusIcon(if_.a ds) {
        switch (ds) {
            case SOLVED:
                return R.mipmap.checkmark;
            case IN_PROGRESS:
                return R.mipmap.in_progress;
            case REPORTED:
                return R.mipmap.send_files;

            default:
                return R.mipmap.question;
        }
    }

    /**
     * Always renders to the same timetable.png in the data dir, replacing the last image. On a
     * failed render, returns false and shows nothing.
     */
    private boolean showTimetableImage(Fw periodList, String name) {
        int today = h7.B1();
        String path = Mr.D(getDataDir(), "timetable.png");
        if (!renderTimetable(periodList, name, today, path, Hw.a.APPLICABLE))
            return false;
        showImageFile(path);
        return true;
    }

    private c getMarkerFor(Su curr) {
        switch (curr.j) {
            case DEPARTURE:
                return departureMarker;
            case ARRIVAL:
                return arrivalMarker;
            case BRIDGE:
                return bridgeMarker;
            case LOCK:
                return lockMarker;
            // VIA steps share the destination marker; any type not listed uses the camera marker.
            case VIA:
                return destinationMarker;

            default:
                return cameraMarker;
        }
    }

    /**
     * Layout: name (time) on the first line, then type text and icon text, details, the
     * reservation and permit warnings, notes, and remarks, each on its own line.
     */
    private String getInstructionDescription(Su step, boolean extended) {
        int units = getUnitSystem();
        StringBuilder builder = new StringBuilder();
        builder.append(step.k.p.s);
        builder.append(" (");
        builder.append(qg.F(getFormatter(), step.k0()));
        builder.append(")\n");

        String typeText;
        switch (step.j) {
            case ARRIVAL:
                typeText = localize(Hv.a.ARRIVAL);
                break;
            case DEPARTURE:
                typeText = localize(Hv.a.DEPARTURE);
                break;
            default:
                // p0 may return null; then only the icon text and the rest are appended.
                typeText = step.p0(units, localize(step.z0() ? Hv.a.BRIDGE : Hv.a.SHIPLOCK));
                break;
        }
        if (typeText != null) {
            builder.append(typeText);
        }

        // skip the icon text when the type text already contains it
        String iconText = App.router().D.c(step.f(), getFormatter());
        // The icon text is skipped when the type text already contains it, so the same wording
        // never appears twice.
        if (!iconText.isEmpty() && (typeText == null || !typeText.contains(iconText))) {
            builder.append(" ");
            builder.append(iconText);
        }

        String details = buildInstructionDetails(step, extended);
        if (!details.isEmpty()) {
            builder.append(details);
        }

        if (step.D0()) {
            builder.append("\n");
            builder.append(localize(Hv.a.REQUIRES_RESERVATION));
            builder.append("!");
        }

        if (step.C0()) {
            builder.append("\n");
            builder.append(localize(Hv.a.NEEDS_PERMIT));
            builder.append("!");
        }

        String notes = buildInstructionNotes(step);
        if (!notes.isEmpty()) {
            builder.append("\n");
            builder.append(notes);
        }

        String remarks = step.q0();
        if (!remarks.isEmpty()) {
            builder.append("\n");
            builder.append(remarks);
        }

        return builder.toString();
    }

    private int getMaxZoom() {
        // Also limits the zoom-in button and clampZoom.
        return App.isHighZoomAllowed() ? 19 : 11;
    }

    /**
     * Syncs only while busyFlag is set and clears it first, so only the first idle after a busy
     * period syncs. onCameraMove leaves the flag set, so every move until then keeps syncing.
     */
    private void onCameraIdle() {
        if (isMapNotReady())
            return;

        if (!busyFlag.get())
            return;
        busyFlag.set(false);

        try {
            syncCameraFromMap();
        } catch (Exception e) {
            Xh.w("cameraIdle", e);
        }
    }

    private void onCameraMove() {
        if (isMapNotReady())
            return;

        if (!busyFlag.get())
            return;
        try {
            syncCameraFromMap();
        } catch (Exception e) {
            Xh.w("onMove", e);
        }
    }

    /**
     * Both lists are read from the map before clearMapOverlays runs. The whole exchange happens
     * under the pendingActions lock, which also covers the alertList update.
     */
    private void mergePendingAnnotations() {
        if (isMapNotReady())
            return;
        synchronized (pendingActions) {
            List polygons = mapboxMap.j(areaPolygons);
            List markers = mapboxMap.b(areaMarkers);
            clearMapOverlays();
            pendingActions.addAll(polygons);
            alertList.addAll(markers);
        }
    }

    /**
     * The four single values are added first, then the session, system and statistics entries, in
     * that order.
     */
    private pg buildDiagnosticsPayload() {
        pg diagnostics = new pg();
        diagnostics.j0(new og("androidversion", Build.VERSION.SDK_INT));
        diagnostics.j0(new og("appversion", getAppVersion()));
        diagnostics.j0(new og("mapversion", getTripId()));
        diagnostics.j0(new og("applanguage", getLanguage2()));

        diagnostics.k0(App.sessionInfo().Q());
        diagnostics.k0(App.systemInfo().Q());
        diagnostics.k0(getStatistics().Q());

        return diagnostics;
    }

    private String getAreaExplanation(int type1) {
        switch (type1) {
            case 1:
                return localize(Hv.a.EXPLAIN_PROTECTED_AREA);
            case 2:
                return localize(Hv.a.EXPLAIN_NO_ANCHORING);
            case 3:
                return localize(Hv.a.EXPLAIN_MILITARY_AREA);
            case 4:
                return localize(Hv.a.EXPLAIN_FORBIDDEN_AREA);
            case 5:
                return localize(Hv.a.EXPLAIN_HEYSKI_AREA);
            case 6:
                return localize(Hv.a.EXPLAIN_KITE_SURFING_AREA);
            case 7:
                return localize(Hv.a.EXPLAIN_RACING_AREA);
            case 8:
                return localize(Hv.a.EXPLAIN_WATERSKI_AREA);
            case 9:
                return localize(Hv.a.EXPLAIN_FISH_FARM);
            case 10:
                return localize(Hv.a.EXPLAIN_DEVELOPMENT_AREA);
            case 11:
                return localize(Hv.a.EXPLAIN_RECTRICTED_AREA);
            case 12:
                return localize(Hv.a.EXPLAIN_HIGH_CURRENT_AREA);
            case 13:
                return localize(Hv.a.EXPLAIN_NO_ENGINE_AREA);
            case 14:
                return localize(Hv.a.EXPLAIN_WIND_FARM);
            case 15:
                return localize(Hv.a.EXPLAIN_DANGEROUS_AREA);

            // Codes outside 1 to 15 yield null, and callers must handle it.
            default:
                return null;
        }
    }

    // maps the ordinal of a location type to its icon index
    private int getRouteIconIndex(Lh curr) {
        int ordinal = curr.ordinal();
        switch (ordinal) {
            case 2:
            case 27:
            case 29:
            case 19:
            case 11:
            case 13:
            case 12:
                return 12;

            case 17:
                return 11;

            case 22:
            case 21:
                return 7;

            case 18:
            case 30:
                return 9;

            case 8:
            case 15:
                return 13;

            case 1:
                return 15;

            default:
                return 14;
        }
    }

    private void saveCameraState() {
        Xh.E();

        // Nothing is saved while s1.a() is false, so the last saved camera stays.
        if (!s1.a())
            return;

        hc camera = mapController().f();
        App.prefs().f1("lastlat", camera.j.j);
        App.prefs().f1("lastlon", camera.j.k);
        App.prefs().f1("lastzoom", getCameraZoom());
        App.prefs().f1("lasttilt", getSpeedLimit());
    }

    final void showCurrentRoute() {
        if (isMapNotReady())
            return;
        // Drawn routes are cleared before the track check, so old lines disappear even when no
        // track is active.
        clearDrawnRoutes();
        if (!hasActiveTrack())
            return;

        Lx state = routeState();
        // Green for the m0() route; otherwise red for q0() when present. Only the red branch
        // catches drawing errors.
        if (state.r0()) {
            drawRoute(state.m0().r0(), "#10a010");
        } else {
            pr route = state.q0();
            if (route != null) {
                try {
                    drawRoute(route.r0(), "#ff0000");
                } catch (Exception e) {
                    Xh.w("cannot show route", e);
                }
            }
        }
    }

    /**
     * 0 or 1 gives ""; 3 gives "\n3x".
     */
    private String formatCount(int count) {
        if (count <= 1)
            return "";
        return "\n" + count + "x";
    }

    private boolean onMarkerClick(Marker marker) {
        if (isMapNotReady())
            return false;
        onMapPointSelected(new cc(marker.i().c(), marker.i().d()));
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    private void updateMapStyle(cc point) {
        try {
            // On any exception the error is logged and neither style is applied, so the current
            // style stays.
            if (!App.router().z.b(point) && App.router().N.c()) {
                applyAlternateStyle();
            } else {
                applyDefaultStyle();
            }
        } catch (Exception e) {
            Xh.w("error during night style for " + point, e);
        }
    }

    private void updateZoomButtons() {
        if (hasZoomControls()) {
            View view = zoomInButton;
            double zoom = getCameraZoom();
            double maxZoom = getMaxZoom();
            // INVISIBLE rather than GONE keeps the buttons' layout space. Zoom-in hides at the max
            // zoom, zoom-out at 2.0 or below.
            view.setVisibility(zoom < maxZoom ? View.VISIBLE : View.INVISIBLE);
            zoomOutButton.setVisibility(getCameraZoom() > 2.0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
