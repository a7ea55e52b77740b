/*
 * Robolectric tests that drive the started app's map screen the way a user would: menus, map
 * updates, GPS and permission prompts, panning and zooming, map styles, drawn lines and markers,
 * the info panel, and memory pressure. Each test launches the app through the LaunchedApp rule,
 * clicks views, answers dialogs with its static helpers, and feeds GPS fixes through the shadow
 * LocationManager. The checks read state back from BaseNavActivity's static session, preferences
 * and map database. Every test starts online from @Before. The one test that points the internet
 * check at an unreachable host has that property cleared again in @After.
 */
package com.dorlalor.navkid.ui;

import static com.dorlalor.navkid.ui.LaunchedApp.choose;
import static com.dorlalor.navkid.ui.LaunchedApp.dialogMessage;
import static com.dorlalor.navkid.ui.LaunchedApp.dialogTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.NetworkUtils;
import com.obsatro.online.sdk.common.internal.TileKey;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the map screen, each as the user does it on the
 * started app, which is online; StartTest has the start and the first download.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenJobsTest {
    /**
     * The rule launches and closes the app around each test; its close() and launch helpers are
     * also called mid-test to simulate a later start.
     */
    @Rule
    public final LaunchedApp app = new LaunchedApp();

    /**
     * Runs before every test, so a test that wants to be offline must override this afterwards, as
     * withoutInternetAMapStyleWarnsItIsSlow does with the check-host property.
     */
    @Before
    public void online() {
        LaunchedApp.goOnline();
    }

    /** The app's own host again (without waiting for the app to see it: a machine with internet resolves it). */
    @After
    public void forgetTheCheckHost() {
        // Clearing the property even when a test never set it is harmless and keeps the offline
        // setting from leaking into the next test.
        System.clearProperty(NetworkUtils.CHECK_HOST_PROPERTY);
    }

    /**
     * The bubble shows "☰" while the map is following. Clicking it opens the main menu, whose
     * Settings item leads to a second dialog titled Settings.
     */
    @Test
    public void theMenuBubbleOpensTheMainMenu() {
        ApplicationActivity screen = started();
        assertEquals("☰", bubble(screen).getText().toString());

        bubble(screen).performClick();

        assertEquals(screen.localize(Localizer.Key.MAIN_MENU), dialogTitle());
        choose(screen.localize(Localizer.Key.SETTINGS));
        assertEquals(screen.localize(Localizer.Key.SETTINGS), dialogTitle());
    }

    /**
     * Builds a copy of the installed map with the next version number in the storage folder and
     * backdates the last update check. The next launch must then offer the update, with a skip
     * button, and downloading it must raise the database version by one.
     */
    @Test
    public void aNewerMapOnTheStorageIsOfferedAtTheNextStartAndDownloaded() throws IOException {
        started();
        int version = BaseNavActivity.getMapDatabase().getMapVersion();
        publishMap(version + 1);
        // the last update eight days ago, beyond the weekly check
        BaseNavActivity.getPreferences().putInt("lastmapupdate", CodeFormatter.nowEpochSeconds() - 8 * 24 * 60 * 60);
        // The preference write must happen before closing, so the relaunched app reads the
        // backdated value.
        app.close();

        MapDownloadActivity launcher = app.launch();

        assertTrue(app.title().getText().toString().startsWith(launcher.localize(Localizer.Key.THERE_IS_MAP_UPDATE)));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.skip_button).getVisibility());
        app.openMapScreen(app.download());
        assertEquals(version + 1, BaseNavActivity.getMapDatabase().getMapVersion());
    }

    /**
     * With the GPS provider switched off before launch, the GPS prompt is the first dialog. Only
     * after it is dismissed does the safety reminder appear.
     */
    @Test
    public void withGpsOffTheStartAsksForItBeforeTheSafetyReminder() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ApplicationActivity screen = app.launchToMapScreen();

        assertEquals(screen.localize(Localizer.Key.GPS_IS_OFF), dialogMessage());
        LaunchedApp.pressOk();
        assertEquals(screen.localize(Localizer.Key.SAFETY_REMINDER), dialogTitle());
    }

    /**
     * With fine location denied, the screen stays in PANNING. Clicking the bubble explains the
     * need and requests the permission; the grant is then simulated by hand.
     */
    @Test
    public void withoutPermissionFollowGpsAsksForItAndFollowsOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ApplicationActivity screen = started();
        assertEquals(MapState.PANNING, NavigationActivity.currentMode());

        bubble(screen).performClick();
        assertEquals(screen.localize(Localizer.Key.WE_NEED_PERMISSION), dialogTitle());
        LaunchedApp.pressOk();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A zero-filled int array means every entry equals PackageManager.PERMISSION_GRANTED,
        // which is 0, so this reports all requested permissions as granted.
        screen.onRequestPermissionsResult(1, asked, new int[asked.length]);
        // A second click is needed: the grant alone does not switch the mode, and this click turns
        // following on.
        bubble(screen).performClick();

        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());
    }

    /**
     * A drag puts the map in PANNING. The first back press only returns to FOLLOWING, and the
     * second opens the exit question, whose Yes finishes the activity.
     */
    @Test
    public void backStepsBackToFollowingThenAsksAndExits() {
        ApplicationActivity screen = started();
        app.dragMap(100, 0);

        screen.onBackPressed();
        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());
        screen.onBackPressed();
        assertEquals(screen.localize(Localizer.Key.EXIT_NAVKID), dialogTitle());
        choose(screen.localize(Localizer.Key.YES));

        assertTrue(screen.isFinishing());
    }

    /**
     * Dragging left by 150 pixels must raise the value read through p().target.d() and switch to
     * PANNING. Follow GPS must then restore it to START's longitude within 1e-4.
     */
    @Test
    public void draggingTheMapPansItAndFollowGpsBringsItBack() {
        ApplicationActivity screen = started();
        double lon = screen.mapboxMap.p().target.d();

        app.dragMap(-150, 0);

        assertEquals(MapState.PANNING, NavigationActivity.currentMode());
        assertTrue(screen.mapboxMap.p().target.d() > lon);
        // the straight distance from the boat to the spot looked at, once its place is known
        GeoPoint spot = BaseNavActivity.getSession().mapCenter;
        // Polls because the distance label is filled in asynchronously once the dragged spot's
        // place is known. It is compared with the app's own formatter applied to the straight
        // distance from START.
        LaunchedApp.waitFor("the distance to the spot", () -> text(screen, R.id.distancetotravel)
                .equals(KeyCodes.formatDistance(screen.getFormatter(), LaunchedApp.START.distanceTo(spot))));
        assertEquals(screen.localize(Localizer.Key.FOLLOW_GPS), bubble(screen).getText().toString());
        bubble(screen).performClick();
        // Lets the camera move queued by the click finish before the mode and position are read.
        LaunchedApp.idle();
        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());
        assertEquals(LaunchedApp.START.longitude, screen.mapboxMap.p().target.d(), 1e-4);
    }

    /**
     * Two zoom-outs and one zoom-in must leave the zoom 0.3 below where it started, and a fresh
     * start must come back with that same zoom.
     */
    @Test
    public void theZoomButtonsZoomAndTheZoomIsKeptForTheNextStart() {
        ApplicationActivity screen = started();
        double zoom = screen.mapboxMap.p().zoom;

        screen.findViewById(R.id.zoomout_button).performClick();
        screen.findViewById(R.id.zoomout_button).performClick();
        screen.findViewById(R.id.zoomin_button).performClick();
        LaunchedApp.idle();

        assertEquals(zoom - 0.3, screen.mapboxMap.p().zoom, 1e-9);
        app.close();
        // start() rather than launch(): the launcher forwards straight to the map screen without
        // the update offer, so the test waits for that intent and opens it by hand.
        MapDownloadActivity launcher = app.start();
        LaunchedApp.waitFor("the map screen started", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        ApplicationActivity again = app.openMapScreen(shadowOf(launcher).getNextStartedActivity());
        assertEquals(zoom - 0.3, again.mapboxMap.p().zoom, 1e-9);
    }

    /**
     * Walks the settings menus to the day map style and picks OpenTopoMap. Then it checks that
     * style.json lists both the online raster URL and the local tile server's URL, and that the
     * local server serves a PNG for the start position's tile.
     */
    @Test
    public void anOnlineMapStyleLiesUnderTheTilesOfTheLocalTileServer() throws IOException {
        ApplicationActivity screen = started();
        bubble(screen).performClick();
        choose(screen.localize(Localizer.Key.SETTINGS));
        choose(screen.localize(Localizer.Key.MAP_SCREEN));
        choose(screen.localize(Localizer.Key.AUTO_NIGHT_MODE));
        choose(screen.localize(Localizer.Key.DAY_MAP_STYLE));

        choose("OpenTopoMap");
        LaunchedApp.pressOk();

        String style = new String(Files.readAllBytes(new File(screen.getDataPath(), "style.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(style.contains("https://a.tile.opentopomap.org/{z}/{x}/{y}.png"));
        // The regular expression lets the path segment after tiles/2/ vary and requires the day
        // details template with a literal {z}/{x}/{y}.
        Matcher local = Pattern.compile("http://localhost:61612/tiles/2/[^\"]*/details/day/\\{z}/\\{x}/\\{y}.png").matcher(style);
        assertTrue(local.find());
        TileKey tile = TileKey.fromLatLng(LaunchedApp.START, 14);
        // Fills the template with zoom 14 and the column and row of the tile holding START, so the
        // request hits a tile the installed map covers.
        HttpURLConnection tiles = (HttpURLConnection) new URL(local.group().replace("{z}/{x}/{y}", "14/" + tile.column + "/" + tile.row)).openConnection();
        assertEquals(200, tiles.getResponseCode());
        assertEquals("image/png", tiles.getContentType());
    }

    /**
     * One fix at a heading of 300° and 3 m/s must put a marker within 1 m of the fix and draw
     * exactly four polylines. It then sets a target 200-odd metres north and checks the blue line
     * that appears.
     */
    @Test
    public void theCursorCourseLineRangeCirclesAndTargetLineFollowTheBoat() {
        ApplicationActivity screen = started();
        GeoPoint ahead = new GeoPoint(52.0010, 4.9795);

        move(ahead, 300, 3);

        assertTrue(screen.mapboxMap.getMarkers().stream().anyMatch(m -> distance(m.i(), ahead) < 1));
        List<Polyline> lines = screen.mapboxMap.getPolylines();
        assertEquals(4, lines.size());
        for (int n = 0; n < 3; n++) {
            // the range circles of 100 m, 1 km and 10 km around the boat
            assertEquals(Math.pow(10, n + 2), distance(lines.get(n).getPoints().get(0), ahead), Math.pow(10, n));
        }
        assertEquals(Color.RED, lines.get(3).getColor());
        // The red course line must end 100 km from the boat, give or take 1 km.
        assertEquals(100_000, distance(lines.get(3).getPoints().get(1), ahead), 1000);
        // along the heading, 300° clockwise from north
        LatLng end = lines.get(3).getPoints().get(1);
        // The longitude difference is scaled by cos(latitude) so that east and north offsets are
        // comparable before taking the angle.
        double east = (end.d() - ahead.longitude) * Math.cos(Math.toRadians(ahead.latitude));
        // atan2 gives -60° for a 300° heading, because its range is (-180°, 180°]; adding 360
        // turns that into 300, checked to within 1°.
        assertEquals(300, Math.toDegrees(Math.atan2(east, end.c() - ahead.latitude)) + 360, 1);
        GeoPoint target = new GeoPoint(52.0030, 4.9795);
        app.panTo(target);
        screen.findViewById(R.id.location_bubble).performClick();
        choose(screen.localize(Localizer.Key.SET_AS_TARGET));
        // The target line is read as the last polyline, so it must be drawn after the four course
        // and range lines.
        Polyline toTarget = screen.mapboxMap.getPolylines().get(screen.mapboxMap.getPolylines().size() - 1);
        assertEquals(Color.BLUE, toTarget.getColor());
        assertEquals(0, distance(toTarget.getPoints().get(1), target), 5);
    }

    /**
     * A fix heading due east at 3 m/s must show "90°" and the localized E, while the map's bearing
     * stays at 0.
     */
    @Test
    public void theBearingShowsTheCourseWhileTheMapStaysNorthUpUnpaid() {
        ApplicationActivity screen = started();

        move(new GeoPoint(52.0005, 4.9800), 90, 3);

        assertEquals("90°", text(screen, R.id.compassDataDegrees));
        assertEquals(screen.localize(Localizer.Key.E), text(screen, R.id.compassDataDirection));
        assertEquals(0, screen.mapboxMap.p().bearing, 1e-9);
    }

    /**
     * 5 m/s is 5 × 3.6 = 18 km/h, which is the text expected in the speed view. The place label is
     * polled because it is looked up after the fix arrives.
     */
    @Test
    public void theInfoPanelShowsSpeedBoatAndPlace() {
        ApplicationActivity screen = started();

        move(new GeoPoint(52.0006, 4.9795), 0, 5);

        assertEquals("18", text(screen, R.id.currentspeed));
        assertEquals(BaseNavActivity.getBoat().getName4(), text(screen, R.id.boatnameheader));
        LaunchedApp.waitFor("the place", () -> text(screen, R.id.location_bubble_text).startsWith("De Linde Marina"));
        // the map's lake, amid it
        move(new GeoPoint(51.9720, 5.0000), 0, 5);
        LaunchedApp.waitFor("the lake", () -> text(screen, R.id.location_bubble_text).startsWith("Linde Lake"));
    }

    /**
     * The battery view's dialog must show an 80% level and, with the app online, end with
     * "Internet: Yes". After a fix on the Noordervaart, the max speed view's dialog must name 6 as
     * the limit.
     */
    @Test
    public void tappingTheBatteryAndTheMaxSpeedExplainsThem() {
        ApplicationActivity screen = started();

        screen.findViewById(R.id.batteryvalue).performClick();

        assertEquals(screen.localize(Localizer.Key.BATTERY) + "/Internet", dialogTitle());
        assertTrue(dialogMessage().contains("80%"));
        assertTrue(dialogMessage().endsWith("Internet: " + screen.localize(Localizer.Key.YES)));
        LaunchedApp.pressOk();
        // on the Noordervaart, where 6 km/h is the most
        move(new GeoPoint(52.0100, 4.9935), 0, 2);
        screen.findViewById(R.id.maxSpeed).performClick();
        assertTrue(dialogTitle().startsWith(screen.localize(Localizer.Key.BOAT_MAX_SPEED) + " 6 "));
        assertTrue(dialogMessage().startsWith(screen.localize(Localizer.Key.EXPLAIN_MAX_SPEED)));
    }

    /**
     * A fix at 2 m/s reads as 2 × 3.6 = 7.2 km/h. Taking it as nominal, and confirming, must store
     * 7.2 on the boat.
     */
    @Test
    public void theSpeedMenuTakesTheCurrentSpeedAsNominal() {
        ApplicationActivity screen = started();
        move(new GeoPoint(52.0006, 4.9795), 0, 2);

        screen.findViewById(R.id.currentspeed).performClick();
        choose(screen.localize(Localizer.Key.TAKE_NOMINAL_SPEED));
        choose(screen.localize(Localizer.Key.YES));

        assertEquals(7.2, BaseNavActivity.getBoat().getNominalSpeed(), 1e-6);
    }

    /**
     * A fix at 48.0, 2.0 lies outside the installed map, so the outside-area message must appear.
     * The speed of 0 keeps the fix from depending on movement.
     */
    @Test
    public void aPositionOutsideTheMapIsNoticed() {
        ApplicationActivity screen = started();

        move(new GeoPoint(48.0, 2.0), 0, 0);

        assertEquals(screen.localize(Localizer.Key.OUTSIDE_MAP_AREA), dialogMessage());
    }

    @Test
    public void theIndicatorShowsPowerAndPhone() {
        // the check mark stands for a device that can phone
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // The header must show "√" while no power is connected.
        ApplicationActivity screen = started();
        assertEquals("√", text(screen, R.id.batteryheader));

        // Delivered through the application, so any receiver the screen registered gets it. The
        // idle lets it run before the header is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        LaunchedApp.idle();

        assertEquals("+ √", text(screen, R.id.batteryheader));
    }

    /**
     * Plans a route to a panned-to point and snapshots its markers. The test waits until none of
     * those marker objects remain, which proves a full redraw, and expects a Destination marker
     * among the new ones.
     */
    @Test
    public void theStopMarkersOfARouteAreRedrawnEveryMinuteAndLowMemoryEmptiesTheMapCaches() {
        ApplicationActivity screen = started();
        app.panTo(new GeoPoint(52.0030, 4.9900));
        screen.findViewById(R.id.location_bubble).performClick();
        choose(screen.localize(Localizer.Key.PLAN_ROUTE));
        LaunchedApp.waitFor("the route", () -> BaseNavActivity.getSession().isTripActive());
        List<Marker> drawn = screen.mapboxMap.getMarkers();

        // the refresh comes a minute after the screen started
        LaunchedApp.waitFor("the markers redrawn", () -> screen.mapboxMap.getMarkers().stream().noneMatch(drawn::contains));

        assertTrue(screen.mapboxMap.getMarkers().stream().anyMatch(m -> screen.localize(Localizer.Key.DESTINATION).equals(m.getTitle())));
        // getObstructionList is called first so that m holds entries, which onLowMemory must then
        // clear.
        BaseNavActivity.getMapDatabase().getObstructionList();
        assertFalse(BaseNavActivity.getMapDatabase().m.isEmpty());
        screen.onLowMemory();
        assertTrue(BaseNavActivity.getMapDatabase().m.isEmpty());
    }

    /** The mistake: choosing a map style with no internet warns that the map is slow to come. */
    @Test
    public void withoutInternetAMapStyleWarnsItIsSlow() {
        // Pointing the check host at a name under .invalid, a domain reserved never to resolve,
        // makes the app consider itself offline. This must happen before started(), so the first
        // check already fails.
        System.setProperty(NetworkUtils.CHECK_HOST_PROPERTY, "no-internet.invalid");
        ApplicationActivity screen = started();
        // Offline and without the telephony feature, the indicator header is empty.
        assertEquals("", text(screen, R.id.batteryheader));
        bubble(screen).performClick();
        choose(screen.localize(Localizer.Key.SETTINGS));
        choose(screen.localize(Localizer.Key.MAP_SCREEN));
        choose(screen.localize(Localizer.Key.DAY_MAP_STYLE));

        // Picking this style while offline must produce the slow-map warning rather than applying
        // silently.
        choose("Harborway Night");

        assertEquals(screen.localize(Localizer.Key.NO_INTERNET_MAP_SLOW), dialogMessage());
    }

    /** The map screen started, past the dialogs a first start shows (the safety reminder, the trial offer). */
    private ApplicationActivity started() {
        // Launches to the map screen and answers two dialogs in order: the safety reminder first,
        // then the trial offer.
        ApplicationActivity screen = app.launchToMapScreen();
        // The reminder is remembered so the wait below can tell when a different dialog has become
        // the latest; without it, the second pressOk would hit the reminder again.
        Dialog reminder = ShadowDialog.getLatestDialog();
        LaunchedApp.pressOk();
        LaunchedApp.waitFor("the trial offer", () -> ShadowDialog.getLatestDialog() != reminder);
        LaunchedApp.pressOk();
        return screen;
    }

    /** The storage holds the sample map again as the given, newer version. */
    private static void publishMap(int version) throws IOException {
        // Copies map.db and icons.zip from folder version - 1 into a new folder version. It then
        // rewrites the metadata version row in the copy and points version.txt at the new number.
        // Folder version - 1 must exist, and Files.copy throws if the target files already exist.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "map-storage/8");
        File from = new File(folder, String.valueOf(version - 1));
        File to = new File(folder, String.valueOf(version));
        to.mkdirs();
        Files.copy(new File(from, "map.db").toPath(), new File(to, "map.db").toPath());
        Files.copy(new File(from, "icons.zip").toPath(), new File(to, "icons.zip").toPath());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(to, "map.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The key column is quoted with backticks because key is an SQL keyword.
        db.execSQL("update metadata set value = ? where `key` = ?", new Object[] {String.valueOf(version), "version"});
        db.close();
        // Written last, so the storage only announces the new version once its files are complete.
        Files.write(new File(folder, "version.txt").toPath(), (version + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The device reports a fix at point, heading bearing degrees at speed metres a second. */
    private static void move(GeoPoint point, float bearing, float speed) {
        // a second after the last fix: the app asks for one a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Accuracy 5 m and the current wall-clock and elapsed-realtime stamps make the fix look
        // fresh and precise. elapsedRealtimeNanos reads Robolectric's clock, which idleFor has
        // just advanced.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        location.setBearing(bearing);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        // Runs the app's location listener and any UI updates it posts before the caller asserts.
        LaunchedApp.idle();
    }

    /**
     * Converts a map LatLng into a GeoPoint from c() then d(), and measures with
     * GeoPoint.distanceTo. The tolerances the tests use are in metres.
     */
    private static double distance(LatLng point, GeoPoint to) {
        return new GeoPoint(point.c(), point.d()).distanceTo(to);
    }

    /**
     * The bubble's label changes with the mode, "☰" when following and Follow GPS when panning, so
     * tests read it through this helper.
     */
    private static TextView bubble(ApplicationActivity screen) {
        return screen.findViewById(R.id.menu_bubble);
    }

    /**
     * Fails with ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(ApplicationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
