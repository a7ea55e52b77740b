package com.dorlalor.navkid.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.net.Uri;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.annotations.f;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Br;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Cd;
import com.obsatro.online.sdk.common.internal.E6;
import com.obsatro.online.sdk.common.internal.Fi;
import com.obsatro.online.sdk.common.internal.Fo;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.L3;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Md;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Sd;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Um;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.ho;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.io;
import com.obsatro.online.sdk.common.internal.oq;
import com.obsatro.online.sdk.common.internal.pc;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qa;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.sq;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;
import com.obsatro.online.sdk.common.internal.wr;
import com.obsatro.online.sdk.common.internal.x0;
import com.obsatro.online.sdk.common.internal.zB;
import com.obsatro.online.sdk.common.internal.zr;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NavigationActivity extends DialogActivity {
    /**
     * Background pool for route planning; at most four tasks run at once and further ones wait.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    j mapboxMap;
    private c selectedMarker;
    private c dialogMarker;
    private Polyline routeLine;
    private int activeTabIndex = 0;


    private final List activeAnnotations = new ArrayList();

    private final List markerAnnotations = new ArrayList();

    private final List alertList = new ArrayList();

    private final List areaPolygons = new ArrayList();

    private final List areaMarkers = new ArrayList();

    private final List pendingSteps = new ArrayList();

    private final List pendingRain = new ArrayList();
    private Vj locationThrottle;
    protected d mapView;
    private LocationListener locationListener2;
    private Button menuButton2;
    private Button menuButton;
    private Button clearButton;
    private ImageButton confirmButton;
    private ProgressBar loadingBar;
    private TextView addressText;
    private TextView distanceText;
    private TextView currentTimeHeader;
    private TextView bearingValue;
    private TextView bearingLabel;
    protected ImageView batteryImage;
    private LinearLayout infoPanel;
    private ImageView compassIcon;
    protected ImageView crosshairView;
    private ImageView compassIcon2;
    private ImageView compassImage2;
    private ImageView arrowIcon;
    private LinearLayout bottomPanel2;
    private ScrollView detailScroll;
    protected int mapWidth;
    protected int mapHeight;

    /**
     * add a simple line annotation from one point to another
     **/
    private Polyline addRouteLine(cc a, cc b, int rgb) {
        List points = new ArrayList();
        points.add(BaseNavActivity.toLatLng(a));
        points.add(BaseNavActivity.toLatLng(b));
        com.mapbox.mapboxsdk.annotations.h options = new com.mapbox.mapboxsdk.annotations.h();
        // force a fully opaque color
        options.f(0xff000000 | rgb);
        options.l(2);
        options.d(points);
        return mapboxMap.k(options);
    }

    private void onLocationBalloonClick(View view) {
        try {
            handleLocationBubbleClick();
        } catch (Throwable t) {
            Xh.w("error clicking location balloon", t);
        }
    }

    private void planRoute(
            final I3 start, final cc from, final cc to,
            final Bt transportFilter, final int speedKnots, final boolean isNavigatorNav,
            final fh callback) {
        // A missing endpoint is logged and ignored. No progress is shown and the callback is not
        // invoked.
        if (from == null) {
            Xh.t("from = null");
            return;
        }
        if (to == null) {
            Xh.t("to = null");
            return;
        }
        // Only one planning run at a time is allowed. A second request is logged and dropped, and
        // the callback is never called.
        if (isTrackingEnabled()) {
            Xh.r("cannot plan route - already planning one");
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setProgress(0);
        setBoatHolder(start);
        final wr km = new wr(start);
        // The camera moves to planning mode only for user-started planning. Navigator-driven
        // replanning keeps the current camera.
        if (!isNavigatorNav) {
            setCameraMode(Jj.PLANNING);
        }
        BaseNavActivity.getSession().C(true);
        updateViewsForState();

        // The trip is computed on the four-thread executor so the UI thread is not blocked while
        // routing runs.
        executor.execute(() -> {
            startNewTrip(km, from, to, transportFilter, callback, isNavigatorNav);
        });
    }

    /**
     * export the route to a file and share it
     */
    private boolean sendRouteFile(pr route) {
        Br info = route.l;
        String from = info.n;
        String to = info.o;
        String body = "NavKid " + localize(Hv.a.ROUTE) + " " + from + " - " + to;
        String subject = body;
        String path = qa.b(route, getExternalFilesDir(null).toString(), getTileLanguage());
        // A null export path means no file was written, so no share is started.
        if (path == null) {
            return false;
        }
        return shareGpxFile(path, subject);
    }

    /**
     * outline points of a ship
     **/
    private List getShipOutline(Gh gh, double zoom, boolean known) {
        // The result may be null or empty; updateShips skips such ships.
        return buildSafetyRectangle(gh.f(),
                gh.N0(), gh.G1(), gh.a2(), gh.V1(),
                zoom, known);
    }

    private static String urlEncode(String value) {
        try {
            // Encodes as UTF-8. If encoding throws, the raw value is returned unchanged.
            return URLEncoder.encode(value, StandardCharsets.UTF_8.toString());
        } catch (Exception e) {
            Xh.w("cannot encode " + value, e);
            return value;
        }
    }

    private boolean isKnownShip(final String url) {
        final L3 result = new L3();
        // The answer arrives through this callback and is stored in result. The return value is
        // read from result after the query has been issued.
        queryShip(url, new Yq() {
            @Override
            public void c(Object o) {
                onResult((Boolean) o);
            }

            public void onResult(final Boolean arg) {
                result.b(arg);
            }
        });
        return result.a();
    }

    private void onPanModeClick(View view) {
        handleQuickButton(2);
    }

    private Bt getCurrentRouteInfo() {
        pr route = BaseNavActivity.getSession().e();
        // Returns null when the session has no route.
        if (route == null) {
            return null;
        }
        return route.p.l;
    }

    private void shareRouteImage(pr route) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Br info = route.l;
        String from = info.n;
        String to = info.o;
        String heading = localize(Hv.a.NAVKID_ROUTE);
        String subject = "NavKid " + localize(Hv.a.ROUTE);
        String name = subject + " " + from + " - " + to;
        String file = Mr.D(getExternalFilesDir(null), "navkid-route.png");
        Fi renderer = new Fi(BaseNavActivity.getSession().x(),
                new x0(getAssets()),
                Mr.D(getAppDataDir(), "icons"));
        // Height is fixed at 1500 px and width follows the ratio q1()/T0(). For example, a ratio
        // of 1.6 gives a 2400 x 1500 image, and 0.5 gives 750 x 1500.
        ic zoom = route.b().R0(150.0);
        double aspectFactor = zoom.q1() / zoom.T0();
        final int width = (int) Math.round(aspectFactor * 1500);
        final int height = 1500;
        String png = renderer.m(
                new io(width, height, zoom),
                new sq(),
                file,
                getFormatter(),
                Fi.d.REGULAR,
                new oq(route));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The check uses the path returned by the renderer, not the requested file name. Nothing
        // is shared if no PNG was written.
        if (new File(png).exists()) {
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setType("image/png");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + png));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, heading);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    name + "\nhttp://www.boatapp.example\nhttp://www.boatmaker.example");
            startActivity(Intent.createChooser(sendIntent, name));
        } else {
            Xh.t("cannot save png");
        }
    }

    private void showGoogleUnavailable() {
        showErrorWithAction(
                localize(Hv.a.PLEASE_CONNECT_TO_GOOGLE),
                new w4() {
                    @Override
                    public void run() {
                    }
                });
    }

    private void onRouteModeClick(View view) {
        handleQuickButton(3);
    }

    /**
     * get price label
     */
    private String getPriceLabel() {
        // The id picks a fixed price string. Several ids share the same string, and any id not
        // listed falls back to the dollar price.
        int id = er.r(getNavigator().j() ? getNavigator().e() : null,
                s1.a() && BaseNavActivity.hasBoat() ? BaseNavActivity.getSession().H : null,
                getTileLanguage());
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 11:
            case 15:
            case 16:
            case 21:
                return "EUR 19,50";
            case 8:
                return "DKK 144";
            case 10:
                return "EUR 22,99";
            case 12:
                return "CHF 22,00";
            case 14:
                return "CHF 21,00";
            case 23:
                return "EUR 23,99";
            case 24:
                return "EUR 23,50";
            case 25:
                return "EUR 24,55";
            case 31:
            case 33:
            case 34:
                return "GBP 19,50";
            case 35:
                return "EUR 23,99";
            default:
                return "$21,99";
        }
    }

    private void showItineraryImage(pr route, w4 handler) {
        Fo l = new Fo(new x0(getAssets()));
        // The file name depends only on route.hashCode(), so routes with equal hashes write to the
        // same file.
        String name = Mr.D(getGeneratedDir(), route.hashCode() + ".png");
        String url = "navkid://share/itinerary/" + route.N1(getTileLanguage());
        // The image edge is a third of the smaller map side, but never below 250 px, using integer
        // division. A 1080x1920 map gives min(360, 640) = 360; a 600x900 map gives min(200, 300) =
        // 200, raised to 250.
        if (l.a(url, name, Math.max(250, Math.min(mapWidth / 3,
                mapHeight / 3)))) {
            Bitmap png = BitmapFactory.decodeFile(name);
            this.batteryImage.setImageBitmap(png);
            this.batteryImage.setVisibility(View.VISIBLE);
        } else {
            showSadCloudText(localize(Hv.a.ERROR_MESSAGE));
        }
    }

    /**
     * builds the time text for the current route state
     */
    private String getTimeLabelText() {
        // Order matters here. Tracking shows "..." first, boat data wins over an active track, and
        // without a track or when the session u() holds the label is "-".
        if (isTrackingEnabled()) {
            return "...";
        }
        String text;
        if (hasBoatData()) {
            int duration = getNavigationDistance();
            TimeZone tz2 = BaseNavActivity.getSession().H.v(BaseNavActivity.getSession().m().e());
            text = h7.J0(
                    h7.B1(),
                    duration,
                    tz2);
            if (BaseNavActivity.getSession().N.R0()) {
                text += "\n" + qg.K(duration, getTileLanguage());
            }
        } else if (!hasActiveTrack()
                || BaseNavActivity.getSession().u()) {
            text = "-";
        } else {
            TimeZone timeZone = getRouteInfo().y;
            if (hasDepartureTime()) {
                text = getRouteInfo().l.q.s;
                if (BaseNavActivity.getSession().N.R0()) {
                    int duration = getRouteInfo().l.q.m;
                    text += "\n" + qg.K(duration, getTileLanguage());
                }
            } else if (!canStartNavigation()) {
                int duration = getRouteInfo().l.q.m;
                text = h7.J0(
                        h7.B1(),
                        duration,
                        timeZone);
                if (BaseNavActivity.getSession().N.R0()) {
                    text += "\n" + qg.K(duration, getTileLanguage());
                }
            } else {
                zr details = BaseNavActivity.getMapSettings().I0();
                if (details != null) {
                    int duration = details.p.m;
                    text = h7.J0(
                            h7.B1(),
                            duration,
                            timeZone);
                    if (BaseNavActivity.getSession().N.R0()) {
                        text += "\n" + qg.K(duration, getTileLanguage());
                    }
                } else {
                    // Route details are not yet available, so a placeholder is shown until they
                    // are.
                    text = "...";
                }
            }
        }
        return text;
    }

    private void onHideShareClick(View view) {
        this.batteryImage.setVisibility(View.INVISIBLE);
    }

    private void shareRouteText(pr route) {
        Br info = route.l;
        String from = info.n;
        String to = info.o;
        String heading = "NavKid " + localize(Hv.a.ROUTE);
        String subject = heading + " " + from + " - " + to;
        String body = getRouteSummary(route) + "\n"
                + describeRoute(route.q1());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(sendIntent, subject));
    }

    private void queryShip(String url, final Yq callback) {
        Cd.i(new Md(url), new Yq() {
            @Override
            public void c(Object o) {
                onResult((Sd) o);
            }

            public void onResult(final Sd arg) {
                // a failed or empty reply means the ship is not known
                if (arg.u0()) {
                    callback.c(Boolean.FALSE);
                    return;
                }
                String xml = arg.A0();
                if (Mr.x(xml)) {
                    callback.c(Boolean.FALSE);
                } else if (xml.contains("did not find a ship with that MMSI")) {
                    callback.c(Boolean.FALSE);
                } else {
                    callback.c(Boolean.TRUE);
                }
            }
        });
    }

    private double getDisplayBearing() {
        // With no active subscription the bearing is always 0, after calling u.c() on the session.
        if (!isSubscriptionActive()) {
            BaseNavActivity.getSession().u.c();
            return 0;
        }
        if (BaseNavActivity.getSession().n() && isRouteActive()) {
            return 0;
        } else if (!BaseNavActivity.getSession().n()) {
            if (getNavigator().l()) {
                BaseNavActivity.getSession().u.c();
                return getNavigator().d();
            } else {
                return 0;
            }
        }
        ho progress =
                BaseNavActivity.getMapSettings().M0().h(getNavigator().e());
        // When progress w exceeds 100 the route direction is not used, and the navigator heading
        // is returned as it is.
        if (progress.w > 100) {
            BaseNavActivity.getSession().u.c();
            return getNavigator().d();
        }
        double direction = BaseNavActivity.getSession().u.b(progress.s);
        if (getNavigator().f().r
                && getNavigator().l()) {
            // When pc.a of the navigator heading and the route direction exceeds 90, the route
            // direction is used unchanged. Otherwise both are combined through pc.f.
            if (pc.a(getNavigator().d(), direction) > 90) {
                return direction;
            } else {
                return pc.f(getNavigator().d(), direction);
            }
        }
        return direction;
    }

    private static String formatEuro(double v) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; width 4 with
        // two decimals. For example, 5.5 gives "€5.50" and 1234.5 gives "€1234.50".
        String text = "\u20ac" + String.format(Locale.US, "%4.02f", v);
        return text;
    }

    private boolean hasLocationPermission() {
        return E6.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void onHideDistanceClick(View view) {
        crosshairView.setVisibility(View.INVISIBLE);

    }

    private void setShipOverlays(final List newActiveSteps,
                                 final List newActiveRain,
                                 final List result) {
        // Steps and rain are replaced together under the pendingSteps lock, so a reader holding
        // that lock never sees new steps paired with old rain. syncPendingLists runs after the
        // lock is released.
        synchronized (pendingSteps) {
            pendingSteps.clear();
            pendingSteps.addAll(newActiveSteps);
            pendingRain.clear();
            pendingRain.addAll(newActiveRain);
            // ignore "result"
        }
        syncPendingLists();
    }

    private void resetCamera() {
        j map = mapboxMap;
        if (map == null) {
            return;
        }
        map.X(new CameraPosition.b()
                .a(0.0)
                .e(0.0)
                .b());
        // q is reset before refreshing, because updateRouteCamera passes session q to the camera
        // update.
        BaseNavActivity.getSession().q = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    private void explainSymbol(String name) {
        // Keys must match exactly, including the embedded newline. Any other name shows nothing.
        switch (name) {
            case "ICC":
                showInfoText(localize(Hv.a.EXPLAIN_ICC));
                break;
            case "KVB\n1":
                showInfoText(localize(Hv.a.EXPLAIN_KVB1));
                break;
            case "KVB\n2":
                showInfoText(localize(Hv.a.EXPLAIN_KVB2));
                break;
            case "SR\nKGT":
                showInfoText(localize(Hv.a.EXPLAIN_GT));
                break;
            case "BV\nSP":
                showInfo(Hv.a.EXPLAIN_BVSP);
                break;
            case "SR\nGM":
                showInfoText(localize(Hv.a.EXPLAIN_GM));
                break;
            case "SR\nWS":
                showInfoText(localize(Hv.a.EXPLAIN_WS));
                break;
            case "RPR":
                showInfoText(localize(Hv.a.EXPLAIN_RPR));
                break;
            case "SR\nED":
                showInfoText(localize(Hv.a.EXPLAIN_ED));
                break;
            case "IMO\nTSS":
                showInfo(Hv.a.AVOID_TSS);
                break;
            case "VIG\nNET":
                showInfoText(buildEstimateText());
                break;
            case "SPD":
                showInfo(Hv.a.AREA_IS_HIGH_SPEED_AREA);
                break;
        }
    }

    private void onAreaInfoClick(View view) {
        selectNextStep();
    }

    private void updateShips(final Hh ships) {
        final zB boatInfo = new zB(null);
        final double zoom = getCameraZoom();
        final List outlines = new ArrayList();
        final List textStyles = new ArrayList();
        final List textList = new ArrayList();
        for (Gh ship : (Iterable<Gh>) ships) {
            fb friend = BaseNavActivity.getSession().A.O0(ship);
            boolean known = friend != null;
            int shipColor = getTrackColor(ship, friend);
            if (known
                    && hasRouteData()
                    && friend.equals(BaseNavActivity.getSession().M)) {
                // Only the first ship that matches the session's M friend is kept in boatInfo.
                if (boatInfo.j0() == null) {
                    boatInfo.m0(ship);
                }
            }
            final List shipLines = getShipOutline(ship, zoom, known);
            // A ship without an outline gets no polygon and no label either.
            if (shipLines == null
                    || shipLines.isEmpty()) {
                continue;
            }
            com.mapbox.mapboxsdk.annotations.g options = new com.mapbox.mapboxsdk.annotations.g();
            options.g(0.7f);
            options.o(0xff404040);      // dark gray
            options.h(shipColor);
            options.d(shipLines);
            outlines.add(options);
            f style = new f();
            String text = ship.Y1(
                    getTileLanguage());
            style.i(text);
            style.f(BaseNavActivity.toLatLng(ship.f()));
            style.e(dialogMarker);
            textStyles.add(style);
        }
        // Only the prepared option lists cross to the UI thread; textList is passed empty.
        runOnUi("new ships", () -> applyRouteUpdate(
                ships, outlines, textStyles, textList, boatInfo));
    }

    private void showAreaInfo(int code) {
        final String text = localize(Hv.a.INFO_ABOUT_AREA);
        final String detail = getAreaExplanation(code);
        final int resId = getCategoryIcon(wi.w(code));
        // A null or empty explanation shows no dialog at all.
        if (detail == null
                || detail.isEmpty()) {
            return;
        }
        showInfoIcon(text, detail, resId);
    }

    private void onNavigateClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        onDepartureTimeClick();
    }

    /**
     * update the time display
     */
    private void updateTimeDisplay() {
        if (hasDepartureTime()) {
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            currentTimeHeader.setText(localize(Hv.a.DEPARTURE_TIME));
            final String text = h7.B0(BaseNavActivity.getSession().N.t());
            // The departure time uses smaller text, with each space turned into a line break, so
            // it wraps onto several lines.
            addressText.setText(text.replace(" ", "\n"));
        } else {
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            currentTimeHeader.setText(localize(Hv.a.TIME));
            addressText.setText(h7.q1());
        }
        applyRowBackgrounds();
    }

    private void onDistanceClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        if (isNavigating3()) {
            BaseNavActivity.getLogger().e("distance panning click");
            if (isDistanceFromDeparture()) {
                showInfo(Hv.a.THIS_IS_DISTANCE_FROM_DEPARTURE_POINT);
            } else {
                showInfo(Hv.a.THIS_IS_STRAIGHT_DISTANCE);
            }
        } else if (hasActiveTrack() || hasBoatData()) {
            BaseNavActivity.getLogger().e("distance route click");
            showInfo(Hv.a.THIS_IS_REMAINING_DISTANCE);
        } else {
            BaseNavActivity.getLogger().e("distance click");
            showInfo(Hv.a.EXPLAIN_DISTANCE);
        }
    }

    private void setAreaOverlays(List polygons, List icons) {
        // Polygons and icons are swapped as a pair under the areaPolygons lock. The merge runs
        // outside the lock.
        synchronized (areaPolygons) {
            areaPolygons.clear();
            areaPolygons.addAll(polygons);
            areaMarkers.clear();
            areaMarkers.addAll(icons);
        }
        mergePendingAnnotations();
    }

    /**
     * update the bearing display
     **/
    private void updateBearingDisplay() {
        // The bearing fields are left untouched unless the session N.L0() holds.
        if (BaseNavActivity.getSession().N.L0()) {
            if (getNavigator().i()) {
                int direction = (int) Math.round(getNavigator().d());
                bearingValue.setText(Math.round(direction) + "\u00b0");
                bearingLabel.setText(localize(bearingToCompass(direction)));
            } else {
                bearingValue.setText("");
                bearingLabel.setText("");
            }
        }
    }

    private void handleRouteUpdate(boolean isDeparting, zr newDetails) {
        if (isMapNotReady()) {
            return;
        }
        // The departure marker is refreshed when departing, or when no route is active and the
        // session accepts the new details.
        if (isDeparting) {
            updateDepartureMarker(false);
        } else if (BaseNavActivity.getSession().N.a()
                && !isRouteActive()
                && BaseNavActivity.getSession().y(newDetails)) {
            updateDepartureMarker(false);
        }
    }

    private String buildStopDetails(Su selection) {
        StringBuilder sb = new StringBuilder();
        String details = buildStepDetails(selection, true);
        if (!details.isEmpty()) {
            // Only the step details are trimmed; the other sections are appended as they are.
            sb.append(details.trim());
            sb.append("\n");
        }
        if (selection.D0()) {
            sb.append(localize(Hv.a.REQUIRES_RESERVATION));
            sb.append("!");
            sb.append("\n");
        }
        if (selection.C0()) {
            sb.append(localize(Hv.a.NEEDS_PERMIT));
            sb.append("!");
            sb.append("\n");
        }
        String description = describeStep(selection);
        if (!description.isEmpty()) {
            sb.append(description);
            sb.append("\n");
        }
        String openLines = selection.q0();
        if (!openLines.isEmpty()) {
            sb.append(openLines);
            sb.append("\n");
        }
        // The result is never empty: at least a single newline is returned when no section
        // applies.
        if (sb.length() == 0) {
            sb.append("\n");
        }
        return sb.toString();
    }

    private void clearOverlays() {
        if (mapboxMap == null) {
            return;
        }
        // The lock on activeAnnotations also guards markerAnnotations. When mapboxMap is null,
        // both lists keep their entries.
        synchronized (activeAnnotations) {
            for (Polygon polygon : (List<Polygon>) activeAnnotations) {
                mapboxMap.U(polygon);
            }
            activeAnnotations.clear();
            for (Marker marker : (List<Marker>) markerAnnotations) {
                mapboxMap.T(marker);
            }
            markerAnnotations.clear();
        }
    }

    /**
     * handles the result of route planning
     */
    private void onRouteResult(final Lx trip, final Um parameters, final boolean isNavigatorNav) {
        // The session flag is cleared and the progress bar hidden before any branch. This way
        // success, a j() result and a failure all end the planning state set in planRoute.
        BaseNavActivity.getSession().C(false);
        loadingBar.setVisibility(View.INVISIBLE);
        if (trip.j()) {
            setCameraMode(Jj.FOLLOWING);
            return;
        } else if (!trip.t0()
                || !trip.q0().x1()) {
            BaseNavActivity.getLogger().f("failedroute", parameters.Q());
            // A failure during navigator-driven planning is only logged. The camera and dialogs
            // are left as they are.
            if (isNavigatorNav) {
                Xh.t("routing failed: " + trip.n);
            } else {
                setCameraMode(Jj.PANNING);
                showInfoMessage(
                        localize(Hv.a.NO_ROUTE_FOUND),
                        localize(Hv.a.NO_ROUTE_EXPLANATION));
            }
            return;
        }
        // The old navigation and target are dropped before the new trip is installed and drawn.
        // Otherwise the new annotation would sit on top of stale route state.
        resetNavigation();
        clearTarget();
        BaseNavActivity.getMapSettings().L0(trip,
                getNavigator().f(),
                new CameraMoveListener(this));
        if (BaseNavActivity.getLogger().d()) {
            BaseNavActivity.getLogger().f("route",
                    trip.q0().Q());
        }
        addAnnotation(trip);
        refreshMap(true);
        showMapAdditions();
        if (!isNavigatorNav) {
            if (BaseNavActivity.canRotate()) {
                setCameraMode(Jj.SHOWING_ROUTE);
            } else {
                setCameraMode(Jj.FOLLOWING);
            }
            if (hasAlternativeRoute()) {
                showRouteWarnings(null);
            }
        }
        updateViewsForState();
    }

    private boolean updateRouteCamera(boolean overview) {
        return BaseNavActivity.getSession().r.j(mapboxMap, getNavigator(),
                BaseNavActivity.getSession().q, overview, getNavigator().g());
    }

    private void requireGps(w4 handler) {
        // The handler runs only when GPS is on. Otherwise it goes to the error dialog together
        // with the GPS-off message.
        if (!isGpsEnabled()) {
            showErrorWithCallback(localize(Hv.a.GPS_IS_OFF), handler);
        } else {
            postTask(handler);
        }
    }

    private void updateRouteLayers() {
        if (isMapNotReady()) {
            return;
        }
        if (mapboxMap.w() == null) {
            return;
        }
        mapboxMap.w().i("route-main-bottom");
        mapboxMap.w().i("route-main-top");
        mapboxMap.w().i("to-route");
        mapboxMap.w().i("route-start");
        mapboxMap.w().i("route-end");
        // The j calls run only after all i calls, in this order. "route-main-bottom" and
        // "route-main-top" get only the i call.
        mapboxMap.w().j("route-start");
        mapboxMap.w().j("route-main");
        mapboxMap.w().j("route-end");
        mapboxMap.w().j("to-route");
    }
}
