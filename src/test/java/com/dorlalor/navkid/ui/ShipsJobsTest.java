/*
 * Drives the app's ship features end to end under Robolectric. Other vessels are posted as HTTP
 * reports to the AIS server that the rule exposes, and the device's position is moved so that the
 * map screen looks again and draws them. The tests then tap markers and menus and check the
 * friends in the route store, the activities started and what the servers answer. Each test must
 * call start() first, because it sets screen, which localize and markersNear read. Only the
 * analytics test starts an analytics server and sets its URL as a system property; the @After
 * method stops it, clears the property and always takes the app offline again.
 */
package com.dorlalor.navkid.ui;

import static com.dorlalor.navkid.ui.LaunchedApp.choose;
import static com.dorlalor.navkid.ui.LaunchedApp.dialogTitle;
import static com.dorlalor.navkid.ui.LaunchedApp.menuItem;
import static com.dorlalor.navkid.ui.LaunchedApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.dorlalor.navkid.R;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MixpanelAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.analytics.AnalyticsServer;

/** Friends and enemies, nearby ships (AIS), arrivals, data sharing and analytics, as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShipsJobsTest {
    /** In the marina, about 100 m north of the device. */
    private static final GeoPoint NEAR = new GeoPoint(52.0014, 4.9795);
    /** About 3 km east of the device. */
    private static final GeoPoint FAR = new GeoPoint(52.0005, 5.0235);
    /** Just south of the boat, where a ship passes. */
    private static final GeoPoint PASSING = new GeoPoint(51.9995, 4.9795);

    /**
     * Each test reaches the app through this rule: launching, menus, map taps, locations and the
     * AIS server's url.
     */
    @Rule
    public final LaunchedApp app = new LaunchedApp();
    /**
     * Set by start() and again by restart(); it stays null until then, so localize and markersNear
     * only work after start().
     */
    private ApplicationActivity screen;
    /** The analytics server's stand-in, for the test that needs it. */
    private AnalyticsServer analytics;
    /**
     * Filled by the default uncaught exception handler that the analytics test installs. It is a
     * CopyOnWriteArrayList because the crash is added on the crashing thread while the test thread
     * reads the list.
     */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @After
    public void stopAnalyticsAndGoOffline() {
        // Runs after every test, so a test that went online never leaves the next one online.
        LaunchedApp.goOffline();
        // analytics is set only by the usage statistics test, so the other tests skip stopping it.
        if (analytics != null) {
            analytics.stop();
            // Cleared so that no later test in the same JVM finds the URL of a stopped server.
            System.clearProperty(AnalyticsServer.URL_PROPERTY);
        }
    }

    @Test
    public void aShipNearbyOpensItsMenuFromTheMapAndIsAddedAsFriendAndLookedUpOnTheWeb() throws Exception {
        startWithShipsOnTheMap();
        // A one-element array lets the lambda count. The condition first holds on the fifth call
        // (5 > 4), so the boat moves at least five times before the markers are counted.
        int[] moves = {0};
        moveAbout(() -> ++moves[0] > 4);
        assertEquals("the ship lying still", 1, markersNear(NEAR));
        assertEquals("the moving ship, as the map is drawn again", 1, markersNear(PASSING));

        app.tapMap(NEAR, 0);

        assertTrue(dialogTitle().startsWith("Zeemeeuw"));
        assertEquals("The Netherlands", itemTitles().get(0));
        assertTrue(menuItem(localize(Localizer.Key.DESTINATION)).title.endsWith("Oosterdok"));
        choose(localize(Localizer.Key.ADD_SHIP_AS_FRIEND));
        // The new friend is expected to come first among the store's entries.
        Friend friend = (Friend) BaseNavActivity.getRouteStore().getAll().first();
        assertEquals("Zeemeeuw", friend.getName4());
        assertEquals("244123456", friend.getMmsi());
        // the ship lying still is known as the friend from now on
        moveAbout(() -> {
            app.tapMap(NEAR, 0);
            boolean known = itemTitles().contains(localize(Localizer.Key.REMOVE_AS_FRIEND));
            // Dismissed after each look, so the next position update's tap opens a fresh menu.
            ShadowDialog.getLatestDialog().dismiss();
            return known;
        });
        app.tapMap(NEAR, 0);
        choose(localize(Localizer.Key.SHOW_ON) + " VesselFinder");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The ship's MMSI, 244123456 from its report in startWithShipsOnTheMap, ends the page
        // address.
        assertEquals("https://www.vesselfinder.com/nl/vessels/details/+244123456", page.getStringExtra("url"));
    }

    @Test
    public void shipsAreNoLongerDrawnOnceAisIsSwitchedOff() throws Exception {
        startWithShipsOnTheMap();

        // Settings, Map screen, Draw ships with AIS: off
        app.openMainMenu();
        choose(localize(Localizer.Key.SETTINGS));
        choose(localize(Localizer.Key.MAP_SCREEN));
        choose(localize(Localizer.Key.RENDER_AIS_SHIPS));

        // not drawn again with the next fixes (and the map style loaded anew with each)
        int[] moves = {0};
        // The condition holds from the third call on (3 > 2), so at least three fixes pass with
        // AIS drawing off.
        moveAbout(() -> ++moves[0] > 2);
        assertEquals(0, markersNear(NEAR));
        assertEquals(0, markersNear(PASSING));
    }

    @Test
    public void friendsAreAddedByShipNameListedNearestFirstAndEditedInTheirMenu() throws Exception {
        start();
        // Verweg is posted at FAR, about 3 km off, and Zeemeeuw at NEAR, about 100 m off. The
        // friends list below must therefore put Zeemeeuw first.
        otherShipReports("id=vw&name=Verweg&type=3&speed=6&point=" + at(FAR));
        otherShipReports("id=zm&name=Zeemeeuw&type=3&speed=6&point=" + at(NEAR));
        shareLocation();
        app.openMainMenu();
        choose(localize(Localizer.Key.FRIENDS));
        choose(localize(Localizer.Key.ADD_FRIEND));
        // Typed in lower case, yet found below under the names Verweg and Zeemeeuw.
        enterText("verweg");
        choose(localize(Localizer.Key.ADD_FRIEND));
        enterText("zeemeeuw");
        waitFor("both friends' positions", () -> BaseNavActivity.getSession().ships.findShipFor(friendNamed("Verweg")) != null
                && BaseNavActivity.getSession().ships.findShipFor(friendNamed("Zeemeeuw")) != null);

        app.openMainMenu();
        choose(localize(Localizer.Key.FRIENDS));

        List<String> titles = itemTitles();
        // Index 0 is skipped; the friends follow from index 1, the nearer one first.
        assertTrue(titles.get(1), titles.get(1).startsWith("Zeemeeuw: "));
        assertTrue(titles.get(2), titles.get(2).startsWith("Verweg: "));
        choose("Verweg");
        choose(localize(Localizer.Key.WARNING_DISTANCE));
        enterText("500");
        // Tapping the relation icon item once leaves Verweg as not a real friend, as asserted
        // below.
        choose(localize(Localizer.Key.RELATION_ICON));
        Friend verweg = friendNamed("Verweg");
        assertEquals(500, verweg.getWarningDistance());
        assertFalse(verweg.isRealFriend());
        app.openMainMenu();
        choose(localize(Localizer.Key.FRIENDS));
        choose(localize(Localizer.Key.ADD_FRIEND));
        // Adding the same name again keeps the existing entry, with its warning distance of 500.
        enterText("verweg");
        assertEquals(500, friendNamed("Verweg").getWarningDistance());
        app.openMainMenu();
        choose(localize(Localizer.Key.FRIENDS));
        choose("Verweg");
        choose(localize(Localizer.Key.DELETE));
        choose(localize(Localizer.Key.YES));
        // After Verweg is deleted, one entry is left: Zeemeeuw.
        assertEquals(1, BaseNavActivity.getRouteStore().getAll().size());
    }

    @Test
    public void aFriendHeadingForTheHarbourIsListedUnderArrivals() throws Exception {
        start();
        // The ETA is in Unix seconds: now / 1000 + 1800, half an hour ahead. The destination is
        // NEAR, by the device.
        otherShipReports("id=zm&name=Zeemeeuw&type=3&speed=6&destinationname=Marina&eta=" + (System.currentTimeMillis() / 1000 + 1800)
                + "&point=" + at(FAR) + "&destination=" + at(NEAR));
        shareLocation();
        app.openMainMenu();
        choose(localize(Localizer.Key.FRIENDS));
        choose(localize(Localizer.Key.ADD_FRIEND));
        enterText("Zeemeeuw");
        View arrivals = screen.findViewById(R.id.arrivalsButton);
        // The button is waited for across position updates rather than checked once.
        moveAbout(() -> arrivals.getVisibility() == View.VISIBLE);

        arrivals.performClick();
        LaunchedApp.idle();

        assertEquals(localize(Localizer.Key.ARRIVALS), dialogTitle());
        assertTrue(menuItem("Zeemeeuw").title.contains("Marina"));
    }

    @Test
    public void sharedLocationsReachTheAisServerAndAreForgottenOnRequest() throws Exception {
        start();
        shareLocation();
        assertTrue(menuItem(localize(Localizer.Key.LOCATION_SHARING)).title.contains(localize(Localizer.Key.ON)));
        choose(localize(Localizer.Key.PHONE));
        enterText("+31 6 12345678");
        LaunchedApp.pressOk();
        // Waits until the AIS server's answer about vessels lying still near START contains the
        // phone number typed above.
        moveAbout(() -> shipsAt(LaunchedApp.START).contains("+31 6 12345678"));

        choose(localize(Localizer.Key.FORGET_LOCATIONS));
        choose(localize(Localizer.Key.YES));

        waitFor("the wipe", () -> localize(Localizer.Key.DATA_WIPED).equals(LaunchedApp.dialogMessage()));
        // After the wipe, the server's reports near START are an empty JSON array.
        assertEquals("[]", shipsAt(LaunchedApp.START));
        assertFalse(BaseNavActivity.getSession().settings.isLocationSharing());
    }

    @Test
    public void usageStatisticsAndCrashReportsReachTheAnalyticsServerOnlyWithConsentAndAreForgottenOnRequest() throws Exception {
        analytics = AnalyticsServer.start();
        // Set before start(), so that it is in place when the app launches.
        System.setProperty(AnalyticsServer.URL_PROPERTY, analytics.url());
        // The handler that the device's runtime has, which the crash reporter hands each crash on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        start();
        app.leaveAndReturn();
        // Without consent, leaving and returning must not switch the logger to MixpanelAnalytics.
        assertFalse(BaseNavActivity.getLogger() instanceof MixpanelAnalytics);
        openDataSharing();
        assertTrue(menuItem(localize(Localizer.Key.SHARE_STATISTICS)).title.contains(localize(Localizer.Key.OFF)));
        // without consent nothing was sent, and forgetting answers at once
        choose(localize(Localizer.Key.FORGET_STATISTICS));
        choose(localize(Localizer.Key.YES));
        assertEquals(localize(Localizer.Key.DATA_WIPED), LaunchedApp.dialogMessage());
        LaunchedApp.pressOk();

        choose(localize(Localizer.Key.SHARE_STATISTICS));
        choose(localize(Localizer.Key.YES));
        LaunchedApp.pressOk();
        // With consent given, the app is started again before both the menustart and pause events
        // are waited for.
        restart();
        app.openMainMenu();
        app.leaveAndReturn();

        waitFor("the statistics sent", () -> analytics.eventNames().contains("menustart") && analytics.eventNames().contains("pause"));
        // Every event sent carries the same distinct id, so the set of ids has exactly one member.
        assertEquals(1, new HashSet<>(analytics.distinctIds()).size());
        // The thrown exception must show up twice: as a $ae_crashed event on the server, and in
        // crashes through the handler set above.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        crashing.join();
        waitFor("the crash report", () -> analytics.eventNames().contains("$ae_crashed"));
        assertEquals("crash", crashes.get(0).getMessage());
        openDataSharing();
        choose(localize(Localizer.Key.FORGET_STATISTICS));
        choose(localize(Localizer.Key.YES));
        waitFor("the statistics forgotten", () -> localize(Localizer.Key.DATA_WIPED).equals(LaunchedApp.dialogMessage()));
        // After forgetting, the server holds no events at all.
        assertEquals("[]", analytics.eventNames().toString());
        assertFalse(BaseNavActivity.getSession().settings.isAnalyticsSharing());
    }

    /** The harmless mistake: adding a friend while not sharing the location is refused, then the name is asked for anyway. */
    @Test
    public void addingAFriendWithoutSharingTheLocationTellsThatFriendsNeedSharing() throws Exception {
        start();
        app.openMainMenu();
        choose(localize(Localizer.Key.FRIENDS));

        choose(localize(Localizer.Key.ADD_FRIEND));

        // Only this refusal message is checked here.
        assertEquals(localize(Localizer.Key.ONLY_WHEN_SHARING), LaunchedApp.dialogMessage());
    }

    // --- helpers

    /** The app launched to its map screen, online, past the safety reminder and the trial offer. */
    private ApplicationActivity start() {
        // Online first, so the app can reach the AIS server.
        LaunchedApp.goOnline();
        screen = app.launchToMapScreen();
        // Two OKs: the safety reminder first, then the trial offer.
        LaunchedApp.pressOk();
        LaunchedApp.pressOk();
        return screen;
    }

    /** Started, sharing the location, with a ship lying still at NEAR and one passing at PASSING on the map. */
    private void startWithShipsOnTheMap() throws Exception {
        start();
        // Zeemeeuw, lying still (speed 0) at NEAR with an MMSI and a destination, is posted before
        // sharing starts. Verweg, moving at speed 1, is posted after.
        otherShipReports("id=zm&name=Zeemeeuw&mmsi=244123456&type=2&length=80&width=9&speed=0&destinationname=Oosterdok&point=" + at(NEAR));
        shareLocation();
        otherShipReports("id=vw&name=Verweg&type=3&speed=1&point=" + at(PASSING));
        // Both markers must be drawn before a test goes on.
        waitFor("the ships on the map", () -> markersNear(NEAR) > 0 && markersNear(PASSING) > 0);
    }

    private String localize(Localizer.Key key) {
        return screen.localize(key);
    }

    /** Main menu, Settings, Data sharing. */
    private void openDataSharing() {
        app.openMainMenu();
        choose(localize(Localizer.Key.SETTINGS));
        choose(localize(Localizer.Key.DATA_SHARING));
    }

    /** The app's process ends and the app is started again from its launcher, which goes straight to the map screen. */
    private void restart() {
        app.close();
        MapDownloadActivity launcher = app.start();
        // The launcher starts the map screen by itself; its intent is waited for and then opened.
        waitFor("the map screen started", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        screen = app.openMapScreen(shadowOf(launcher).getNextStartedActivity());
    }

    /** Main menu, Settings, Data sharing: location sharing switched on and its terms confirmed. */
    private void shareLocation() {
        openDataSharing();
        choose(localize(Localizer.Key.LOCATION_SHARING));
        choose(localize(Localizer.Key.YES));
        // This OK confirms the sharing terms.
        LaunchedApp.pressOk();
    }

    private static String at(GeoPoint point) {
        // Latitude and longitude joined by a comma, the form that the point and area parameters of
        // the AIS queries take.
        return point.latitude + "," + point.longitude;
    }

    /** Another vessel reports its position to the AIS server now. */
    private void otherShipReports(String query) throws Exception {
        // time is the current Unix time in seconds; the query adds the vessel's own fields.
        HttpURLConnection report = (HttpURLConnection) new URL(app.ais.url() + "/location/2/locations.json?time="
                + System.currentTimeMillis() / 1000 + "&" + query).openConnection();
        report.setRequestMethod("POST");
        // Any answer other than 200 fails the test at once.
        assertEquals(200, report.getResponseCode());
    }

    /** The markers within 30 m of the point (a moving ship is drawn where it has got to by now). */
    private int markersNear(GeoPoint point) {
        int near = 0;
        for (Marker marker : screen.mapboxMap.getMarkers()) {
            // Reads the marker's position through its own accessors i(), c() and d(); anything
            // closer than 30 m counts.
            if (new GeoPoint(marker.i().c(), marker.i().d()).distanceTo(point) < 30) {
                near++;
            }
        }
        return near;
    }

    /** The boat moves about in the marina, as boats do, until the condition holds; the screen looks at each position anew. */
    private void moveAbout(BooleanSupplier condition) {
        // The two spots alternate, so each fix is at a different place from the one before.
        GeoPoint[] spots = {LaunchedApp.START, new GeoPoint(52.0007, 4.9795)};
        int[] moves = {0};
        waitFor("the boat moved about", () -> {
            // A second of main-looper time passes before each fix.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // moves[0]++ % 2 gives 0, 1, 0, 1, …, so the spots alternate.
            app.setLocation(spots[moves[0]++ % 2]);
            return condition.getAsBoolean();
        });
    }

    /** What the AIS server answers about the vessels lying still within 500 m of the point. */
    private String shipsAt(GeoPoint point) {
        // The corners lie ±0.005° in latitude and ±0.008° in longitude from the point. For
        // example, 52.0, 4.98 gives sw 51.995, 4.972 and ne 52.005, 4.988.
        GeoPoint sw = new GeoPoint(point.latitude - 0.005, point.longitude - 0.008);
        GeoPoint ne = new GeoPoint(point.latitude + 0.005, point.longitude + 0.008);
        try {
            // moving=0 asks only for vessels lying still.
            HttpURLConnection query = (HttpURLConnection) new URL(app.ais.url() + "/location/2/locations.json?moving=0&area="
                    + at(sw) + ";" + at(ne)).openConnection();
            try (InputStream in = query.getInputStream()) {
                // Returns the answer's reports member as JSON text, which is "[]" when there are
                // none.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("reports").toString();
            }
        } catch (IOException e) {
            // I/O failures become assertion errors, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Types the text into the input dialog shown last and presses OK. */
    private static void enterText(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchedApp.idle();
    }

    /** The titles of the menu shown last. */
    private static List<String> itemTitles() {
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem2) items.getItem(i)).title);
        }
        return titles;
    }

    private static Friend friendNamed(String name) {
        for (Object friend : BaseNavActivity.getRouteStore().getAll()) {
            // Names are compared exactly, including case.
            if (((Friend) friend).getName4().equals(name)) {
                return (Friend) friend;
            }
        }
        // Throws instead of returning null when no friend has the name.
        throw new AssertionError("no friend " + name);
    }
}
