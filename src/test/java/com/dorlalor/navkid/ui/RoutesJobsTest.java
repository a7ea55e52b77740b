package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.NavigationSession;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.RoutePoints;
import com.obsatro.online.sdk.common.internal.RouteRestriction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The route jobs, each from the launched map screen as the user does them: the sample map's routes go
 * from the marina (where the device is) east to the Oosterdok, through the lock by default.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutesJobsTest {
    static final GeoPoint OOSTERDOK = new GeoPoint(52.0, 5.02);
    /** On the Zuidervaart, at the dredging works. */
    static final GeoPoint ZUIDERVAART = new GeoPoint(51.986, 4.9935);
    /** The water tap at the lock. */
    static final GeoPoint TAPPUNT = new GeoPoint(52.0004, 4.9985);
    /** The corners of the loops north and south, where the route turns east. */
    static final GeoPoint NORTH_LOOP = new GeoPoint(52.02, 4.997);
    static final GeoPoint SOUTH_LOOP = new GeoPoint(51.972, 4.997);

    @Rule
    public final LaunchedApp app = new LaunchedApp();
    private ApplicationActivity screen;

    @Test
    public void planARouteFromTheLocationMenu() {
        Route route = planTo(OOSTERDOK);

        assertEquals(MapState.SHOWING_ROUTE, NavigationActivity.currentMode());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(route.startPoint().distanceTo(LaunchedApp.START) < 100);
        assertTrue(route.endPoint().distanceTo(OOSTERDOK) < 100);
        assertEquals(1, route.countLocksInstance());
        assertEquals(BaseNavActivity.getBoat().getBoatType(), route.getVehicle().vehicleType);

        // the skipper's preferences: avoid locks, and the route is planned again around the lock
        routeMenu();
        pick(text(Localizer.Key.ROUTE_PREFENCES));
        pick(text(Localizer.Key.AVOID));
        pick(text(Localizer.Key.AVOID_LOCKS));
        waitForRoute(route);
        assertEquals(0, session().getTrip().countLocksInstance());
        assertTrue(session().getTrip().endPoint().distanceTo(OOSTERDOK) < 100);
    }

    @Test
    public void addAndClearViaPoints() {
        planTo(OOSTERDOK);

        Route south = asVia(SOUTH_LOOP);
        assertEquals(1, south.getViaCount());
        assertTrue(passesNear(south, SOUTH_LOOP));
        assertEquals(0, south.countLocksInstance());

        // a tap on the via: things close by offer to clear it
        tapMapAt(SOUTH_LOOP);
        pick(text(Localizer.Key.CLEAR_VIA));
        pick(text(Localizer.Key.YES));
        Route direct = waitForRoute(south);
        assertEquals(0, direct.getViaCount());
        assertEquals(1, direct.countLocksInstance());

        // two vias, cleared at once from the route menu
        asVia(SOUTH_LOOP);
        Route both = asVia(NORTH_LOOP);
        assertEquals(2, both.getViaCount());
        routeMenu();
        pick(text(Localizer.Key.CLEAR_VIAS));
        pick(text(Localizer.Key.YES));
        assertEquals(0, waitForRoute(both).getViaCount());
    }

    @Test
    public void theRouteMenu() {
        Route route = planTo(OOSTERDOK);

        routeMenu();
        pick(text(Localizer.Key.REVERSE_ROUTE));
        Route reversed = waitForRoute(route);
        assertTrue(reversed.startPoint().distanceTo(OOSTERDOK) < 100);
        assertTrue(reversed.endPoint().distanceTo(LaunchedApp.START) < 100);

        routeMenu();
        pick(text(Localizer.Key.SAVE_AS_ITINERARY));
        assertEquals(text(Localizer.Key.ITINERARIES), title());
        RoutePoints saved = (RoutePoints) BaseNavActivity.getAppState().pendingTable.sortedChildren().first();
        assertEquals(saved.getName4(), items().get(0));
        // both ends named as Show vias names them
        assertEquals("East Dock D4.00, Lindewick - Harbour Canal, De Linde Marina, Lindewick", saved.getName4());
        assertTrue(saved.getFirstPoint().distanceTo(reversed.startPoint()) < 100);
        assertTrue(saved.getLastPoint().distanceTo(reversed.endPoint()) < 100);

        click(R.id.menu_bubble);
        routeMenu();
        pick(text(Localizer.Key.ENTIRE_ROUTE));
        assertEquals(MapState.SHOWING_ROUTE, NavigationActivity.currentMode());

        routeMenu();
        pick(text(Localizer.Key.CLEAR_ROUTE));
        pick(text(Localizer.Key.YES));
        assertFalse(session().isTripActive());
        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());
    }

    @Test
    public void theRouteIsDrawnOnTheMap() {
        Route route = planTo(OOSTERDOK);

        Style style = (Style) screen.mapboxMap.w();
        List<String> layers = new ArrayList<>();
        for (Layer layer : style.getLayers()) {
            layers.add(layer.getId());
        }
        assertEquals(List.of("route-start", "route-main-bottom", "route-main-top", "route-end"), layers);
        List<Point> line = ((LineString) style.getSource("route-main").getFeatures().features().get(0).geometry()).coordinates();
        assertTrue(at(line.get(0)).distanceTo(route.startPoint()) < 1);
        assertTrue(at(line.get(line.size() - 1)).distanceTo(OOSTERDOK) < 100);
        // from the boat to the start of the route
        List<Point> lead = ((LineString) style.getSource("route-start").getFeatures().features().get(0).geometry()).coordinates();
        assertTrue(at(lead.get(0)).distanceTo(LaunchedApp.START) < 10);

        // cleared, the route is no longer drawn
        routeMenu();
        pick(text(Localizer.Key.CLEAR_ROUTE));
        pick(text(Localizer.Key.YES));
        assertTrue(((Style) screen.mapboxMap.w()).getLayers().isEmpty());
        assertNull(((Style) screen.mapboxMap.w()).getSource("route-main"));
    }

    @Test
    public void routeWarningsAndTheirDetails() {
        planTo(OOSTERDOK);
        // a via on the Zuidervaart takes the route past the dredging works; the warnings show at once
        asVia(SOUTH_LOOP);
        assertTrue(title().startsWith(text(Localizer.Key.ROUTE_HAS_WARNINGS)));

        pick(screen.getWarningText(RouteRestriction.RestrictionType.OBSTRUCTION));
        // the stepper shows where: the works on the Zuidervaart
        assertEquals(MapState.STEPPING, NavigationActivity.currentMode());
        assertTrue(new GeoPoint(screen.mapboxMap.p().target.c(), screen.mapboxMap.p().target.d()).distanceTo(ZUIDERVAART) < 2000);
    }

    @Test
    public void theStopListWithArrivalTimes() {
        planTo(OOSTERDOK);
        click(R.id.eta);

        assertEquals(text(Localizer.Key.ROUTE_STOPS), title());
        List<String> stops = items();
        // the route's stops, not its arcs: the bridge, then the lock
        assertEquals(2, stops.size());
        assertTrue(stops.get(0).matches("(?s)\\d\\d:\\d\\d, \\d+ m\n.*Harbour Bridge.*"));
        assertTrue(stops.get(1).matches("(?s)\\d\\d:\\d\\d, [\\d.]+ km\n.*Lindewick Lock.*"));
        // each entry names its stop, and none reads "null" (the sample map's stops have no radio channel)
        for (String stop : stops) {
            assertFalse(stop, stop.split("\n")[2].isEmpty());
            assertFalse(stop, stop.contains("null"));
        }
    }

    @Test
    public void setTheDepartureDateAndTime() {
        Route route = planTo(OOSTERDOK);
        routeMenu();
        pick(text(Localizer.Key.SET_DEPARTURE_DATE_TIME));
        pick(text(Localizer.Key.YES));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 5, 15);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchedApp.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Route planned = waitForRoute(route);
        int departure = (int) ZonedDateTime.of(2030, 6, 15, 10, 30, 0, 0, ZoneId.of("Europe/Amsterdam")).toEpochSecond();
        assertEquals(departure, BaseNavActivity.getPreferences().getInt("departuretimesec", 0));
        assertTrue(planned.hasDepartureTime());
        assertEquals(departure, planned.getDepartureTime());
        assertEquals(text(Localizer.Key.DEPARTURE_TIME), ((TextView) screen.findViewById(R.id.currenttimeheader)).getText().toString());
        assertEquals("15-06\n10:30", ((TextView) screen.findViewById(R.id.currenttime)).getText().toString());
        // the stops are timed in the map's time zone (the Netherlands'): the Havenbrug minutes after
        click(R.id.eta);
        assertTrue(items().get(0).matches("(?s)10:3\\d, \\d+ m\n.*Harbour Bridge.*"));
    }

    @Test
    public void searchPointsOfInterestAroundAPointAndAlongTheRoute() {
        mapScreen();
        locationMenuAt(OOSTERDOK);
        pick(text(Localizer.Key.SEARCH_POI));
        pick(text(Localizer.Key.MOORING));
        List<String> around = items();
        assertTrue(around.get(0).startsWith("Steiger Oosterdok, Netherlands\n60 m"));
        assertTrue(around.get(1).startsWith("Passantenhaven Lindewijk"));
        // a category of the app's own, such as restaurants, finds the map's POIs of it
        locationMenuAt(OOSTERDOK);
        pick(text(Localizer.Key.SEARCH_POI));
        pick(text(Localizer.Key.RESTAURANT));
        assertTrue(items().get(0).startsWith("Het Sluishuis"));

        planTo(OOSTERDOK);
        routeMenu();
        pick(text(Localizer.Key.SEARCH_POIS_ALONG_ROUTE));
        pick(text(Localizer.Key.MOORING));
        List<String> along = items();
        assertTrue(along.get(0).matches("(?s)Steiger Oosterdok, Netherlands\n40 m .*\n\\d\\d:\\d\\d, 2.7 km"));
        routeMenu();
        pick(text(Localizer.Key.SEARCH_POIS_ALONG_ROUTE));
        pick(text(Localizer.Key.FRESH_WATER));
        assertTrue(items().get(0).startsWith("Tappunt Sluis"));
    }

    @Test
    public void searchAPlaceByItsName() {
        mapScreen();
        // a geo: link with a query, as another app opens it
        app.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Oosterdok")));
        ViewGroup results = screen.findViewById(R.id.search_result_list);
        later(300);
        LaunchedApp.waitFor("the results", () -> results.getChildCount() > 0);
        assertEquals(MapState.SEARCHING, NavigationActivity.currentMode());
        assertEquals("Oosterdok", ((TextView) screen.findViewById(R.id.query)).getText().toString());
        assertTrue(((TextView) results.getChildAt(0)).getText().toString().startsWith("East Dock"));

        // typed into the query field: bridges by a part of their own names, then a POI
        ((TextView) screen.findViewById(R.id.query)).setText("Brug");
        LaunchedApp.waitFor("the bridges", () -> result(results, "Low Bridge") != null && result(results, "Harbour Bridge") != null);
        ((TextView) screen.findViewById(R.id.query)).setText("Sluis");
        LaunchedApp.waitFor("new results", () -> result(results, "Tappunt Sluis") != null);

        // a result picked: the map shows it
        result(results, "Tappunt Sluis").performClick();
        LaunchedApp.idle();
        assertEquals(MapState.STEPPING, NavigationActivity.currentMode());
        assertTrue(new GeoPoint(screen.mapboxMap.p().target.c(), screen.mapboxMap.p().target.d()).distanceTo(TAPPUNT) < 50);
    }

    @Test
    public void shareTheRoute() throws Exception {
        Route route = planTo(OOSTERDOK);
        String subject = "NavKid " + text(Localizer.Key.ROUTE) + " " + route.summary.departureName + " - " + route.summary.destinationName;

        Intent text = shared(text(Localizer.Key.SHARE));
        assertEquals("text/plain", text.getType());
        assertEquals(subject, text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(text(Localizer.Key.LOCKS) + ": 1"));

        Intent gpx = shared(text(Localizer.Key.SHARE) + " (GPX)");
        assertEquals("application/gpx+xml", gpx.getType());
        File gpxFile = new File(((Uri) gpx.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(new String(Files.readAllBytes(gpxFile.toPath()), StandardCharsets.UTF_8).contains("<gpx"));

        Intent png = shared(text(Localizer.Key.SHARE) + " (PNG)");
        assertEquals("image/png", png.getType());
        File pngFile = new File(((Uri) png.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertNotNull(BitmapFactory.decodeFile(pngFile.getPath()));

        routeMenu();
        pick(text(Localizer.Key.SHARE));
        pick(text(Localizer.Key.SHARE) + " (" + text(Localizer.Key.QR_CODE) + ")");
        ImageView image = screen.findViewById(R.id.qr);
        later(100);
        assertNotNull(qrText(image));
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(qrText(image).startsWith("navkid://share/itinerary/"));
        // and the screen shows it, above the placeholder shown while it was made
        View window = screen.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shown));
        assertEquals(qrText(image), qrText(shown));
    }

    @Test
    public void aTargetIsFollowedUntilTheBoatIsThere() {
        mapScreen();
        locationMenuAt(OOSTERDOK);
        pick(text(Localizer.Key.SET_AS_TARGET));

        assertTrue(session().destination.distanceTo(OOSTERDOK) < 50);
        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());
        // the line from the boat to the target
        boolean line = false;
        for (Polyline polyline : screen.mapboxMap.getPolylines()) {
            List<LatLng> points = polyline.getPoints();
            line |= points.size() == 2 && new GeoPoint(points.get(1).c(), points.get(1).d()).distanceTo(OOSTERDOK) < 50;
        }
        assertTrue(line);

        // the boat gets within 40 m of it: the target is done
        later(2000);
        app.setLocation(new GeoPoint(52.0, 5.0197));
        later(2000);
        assertNull(session().destination);
    }

    @Test
    public void aRouteDemo() {
        Route route = planTo(OOSTERDOK);
        routeMenu();
        pick(text(Localizer.Key.START_ROUTE_DEMO));
        assertTrue(session().isRouteDemo());
        LaunchedApp.waitFor("the boat sailing the route", () -> screen.getNavigator().getPosition().distanceTo(LaunchedApp.START) > 100);

        routeMenu();
        pick(text(Localizer.Key.STOP_ROUTE_DEMO));
        assertFalse(session().isRouteDemo());
    }

    @Test
    public void obstructionsListAndDetails() {
        mapScreen();
        app.openMainMenu();
        pick(text(Localizer.Key.OBSTRUCTIONS));
        assertTrue(text(Localizer.Key.OBSTRUCTIONS).equalsIgnoreCase(title()));
        String works = items().get(0);
        assertTrue(works.startsWith("Zuidervaart, "));
        assertTrue(works.endsWith("\nDredging works, keep to the marked channel\n2024-04-01..2098-10-31"));
        // picked: the map shows where it is
        pick("Zuidervaart");
        assertEquals(MapState.STEPPING, NavigationActivity.currentMode());
        assertTrue(new GeoPoint(screen.mapboxMap.p().target.c(), screen.mapboxMap.p().target.d()).distanceTo(ZUIDERVAART) < 2000);

        // its details, from a tap on it
        tapMapAt(ZUIDERVAART);
        pick(text(Localizer.Key.OBSTRUCTION));
        assertTrue(text(Localizer.Key.OBSTRUCTION).equalsIgnoreCase(title()));
        assertEquals("Zuidervaart, Netherlands\n01-04-2024 > 31-10-2098\nDredging works, keep to the marked channel\n", LaunchedApp.dialogMessage());
    }

    /** The harmless mistake: a via point before any route. */
    @Test
    public void aViaNeedsARouteFirst() {
        mapScreen();
        locationMenuAt(ZUIDERVAART);
        pick(text(Localizer.Key.AS_VIA));

        assertEquals(text(Localizer.Key.PLAN_ROUTE_FIRST), LaunchedApp.dialogMessage());
        assertFalse(session().isTripActive());
    }

    // helpers

    /** The map screen after a first start, its safety reminder and trial offer answered. */
    private ApplicationActivity mapScreen() {
        screen = app.launchToMapScreen();
        LaunchedApp.pressOk();
        LaunchedApp.pressOk();
        return screen;
    }

    private String text(Localizer.Key key) {
        return screen.localize(key);
    }

    private static NavigationSession session() {
        return BaseNavActivity.getSession();
    }

    /** The route planned from the location menu of the point the map is dragged to. */
    private Route planTo(GeoPoint destination) {
        if (screen == null) {
            mapScreen();
        }
        locationMenuAt(destination);
        pick(text(Localizer.Key.PLAN_ROUTE));
        waitForRoute();
        return session().getTrip();
    }

    private static void waitForRoute() {
        LaunchedApp.waitFor("the route", () -> !session().isReplanning() && session().isTripActive());
    }

    /** Waits for a route other than before, planned anew. */
    private static Route waitForRoute(Route before) {
        LaunchedApp.waitFor("a new route", () -> !session().isReplanning() && session().isTripActive() && session().getTrip() != before);
        return session().getTrip();
    }

    /** The route menu, from the location bubble while a route is shown. */
    private void routeMenu() {
        click(R.id.location_bubble);
        assertEquals(text(Localizer.Key.ROUTE), title());
    }

    /** The location menu of point: the map dragged there (leaving the route view first), the location bubble tapped. */
    private void locationMenuAt(GeoPoint point) {
        if (NavigationActivity.currentMode() == MapState.SHOWING_ROUTE) {
            click(R.id.menu_bubble);
        }
        dragMapTo(point);
        click(R.id.location_bubble);
        assertEquals(text(Localizer.Key.USE_THIS_LOCATION), title());
    }

    /** The route planned anew with point as a via, from its location menu. */
    private Route asVia(GeoPoint point) {
        Route before = session().getTrip();
        locationMenuAt(point);
        pick(text(Localizer.Key.AS_VIA));
        return waitForRoute(before);
    }

    /** Lets the given time pass on the main looper, running what it has delayed until then. */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row of the result list that starts with start, or null. */
    private static View result(ViewGroup results, String start) {
        for (int i = 0; i < results.getChildCount(); i++) {
            if (((TextView) results.getChildAt(i)).getText().toString().startsWith(start)) {
                return results.getChildAt(i);
            }
        }
        return null;
    }

    private static GeoPoint at(Point point) {
        return new GeoPoint(point.latitude(), point.longitude());
    }

    /** What the share item of the route menu's share menu hands to the chooser. */
    private Intent shared(String item) {
        routeMenu();
        pick(text(Localizer.Key.SHARE));
        pick(item);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** The text of the QR code the image view shows, or null. */
    private static String qrText(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        return qrText(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /** The text of the QR code in the bitmap, or null. */
    private static String qrText(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static boolean passesNear(Route route, GeoPoint point) {
        for (int i = 0; i < route.getGeometry().size(); i++) {
            if (route.getGeometry().getPoint(i).distanceTo(point) < 100) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the map just below point (a marker there takes the taps on its icon, above it). */
    private void tapMapAt(GeoPoint point) {
        dragMapTo(point);
        View map = screen.findViewById(R.id.mapView);
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f + 3;
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        LaunchedApp.idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        LaunchedApp.idle();
    }

    /** Drags the map with a finger until point is in the middle of the screen. */
    private void dragMapTo(GeoPoint point) {
        View map = screen.findViewById(R.id.mapView);
        double metresPerPixel = screen.mapboxMap.v().g(point.latitude);
        GeoPoint centre = new GeoPoint(screen.mapboxMap.p().target.c(), screen.mapboxMap.p().target.d());
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        float dx = (float) (-(point.longitude - centre.longitude) * 111320 * Math.cos(Math.toRadians(point.latitude)) / metresPerPixel);
        float dy = (float) ((point.latitude - centre.latitude) * 111320 / metresPerPixel);
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            map.dispatchTouchEvent(MotionEvent.obtain(time, time + step, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        LaunchedApp.idle();
    }

    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    /** The items of the menu that shows. */
    private static List<String> items() {
        ListView list = dialog().getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            items.add(((MenuItem2) list.getAdapter().getItem(i)).title);
        }
        return items;
    }

    private static void pick(String start) {
        LaunchedApp.choose(start);
    }
}
