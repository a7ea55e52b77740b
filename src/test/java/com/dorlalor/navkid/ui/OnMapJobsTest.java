/*
 * Robolectric tests for what the user does directly on the map: the location bubble and its point
 * menu, nearby things, the rain and max speed buttons, geocoded place names, POI stepping, the
 * route QR code, and following another vessel. Each test starts the app through LaunchedApp and
 * answers the first-start dialogs in start(). It pans or taps the map and checks dialogs, views
 * and BaseNavActivity's session. A local rain server and a local geocoder server are started
 * before each test, with their URLs published as system properties the app reads. Both are stopped
 * and their properties cleared afterwards.
 */
package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.obsatro.online.sdk.common.internal.CameraSettings;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.NavigationSession;
import com.obsatro.online.sdk.common.internal.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.geocoder.GeocoderServer;
import standin.rain.RainServer;

/**
 * The jobs on the map (group OnMap): the location bubble and its point menu, things close by, the
 * object buttons, the rain forecast, the steppers, the overlay images, chasing a ship, and the
 * place names the bubble shows; run from the launched map screen on the stand-ins, online.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnMapJobsTest {
    /** On the Noordervaart, whose southern stretch has a speed limit of 6 km/h. */
    private static final GeoPoint NORTH_CANAL = new GeoPoint(52.01, 4.9935);
    /** Outside the sample map, a few kilometres north-east of Lindewijk. */
    private static final GeoPoint OUTSIDE_MAP = new GeoPoint(52.06, 5.06);
    /** In the marina, about 100 m north of the boat. */
    private static final GeoPoint SHIP = new GeoPoint(52.0014, 4.9795);
    /** Far from any town the geocoder knows. */
    private static final GeoPoint FAR_AWAY = new GeoPoint(52.5, 6.0);

    /**
     * Launches and closes the app around each test and also gives access to the AIS server used in
     * shipNearbyReports.
     */
    @Rule
    public final LaunchedApp app = new LaunchedApp();
    /**
     * Records the forecasts it served, which theRainButtonShowsTheForecastForTheMapCentre reads
     * back through answers().
     */
    private RainServer rain;
    private GeocoderServer geocoder;
    /**
     * Set only by start(); text(), view() and bubbleText() dereference it, so every test must call
     * start() before them.
     */
    private ApplicationActivity screen;

    /**
     * The servers start and their properties are set before any test launches the app, so the
     * app's first lookups already go to them.
     */
    @Before
    public void startStandIns() throws Exception {
        rain = RainServer.start();
        System.setProperty(RainServer.URL_PROPERTY, rain.url());
        geocoder = GeocoderServer.start();
        System.setProperty(GeocoderServer.URL_PROPERTY, geocoder.url());
        LaunchedApp.goOnline();
    }

    @After
    public void stopStandIns() {
        // Clears the check host too, in case a test pointed it elsewhere.
        System.clearProperty(NetworkUtils.CHECK_HOST_PROPERTY);
        System.clearProperty(RainServer.URL_PROPERTY);
        System.clearProperty(GeocoderServer.URL_PROPERTY);
        rain.stop();
        geocoder.stop();
    }

    /** The map screen of a first start, its safety reminder and trial offer answered. */
    private ApplicationActivity start() {
        screen = app.launchToMapScreen();
        LaunchedApp.pressOk();
        // Waits on the dialog title rather than pressing at once, because the trial offer appears
        // only after the reminder is gone.
        LaunchedApp.waitFor("the trial offer", () -> text(Localizer.Key.MAP_SUBSCRIPTION).equals(LaunchedApp.dialogTitle()));
        LaunchedApp.pressOk();
        return screen;
    }

    private String text(Localizer.Key key) {
        return screen.localize(key);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String bubbleText() {
        return ((TextView) view(R.id.location_bubble_text)).getText().toString();
    }

    /** Taps the location bubble; returns the dialog it opens (or the last one shown). */
    private Dialog tapBubble() {
        // The idle lets the click's dialog appear before the latest dialog is read. If no new
        // dialog opens, the previous one comes back.
        view(R.id.location_bubble).performClick();
        LaunchedApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Drags the map to the point and waits until the app has looked up the place there. */
    private void panTo(GeoPoint point) {
        // The wait requires the looked-up place to lie within 10 m of the target, so a lookup
        // still pending for an earlier position does not count.
        app.panTo(point);
        LaunchedApp.waitFor("the place looked up", () -> BaseNavActivity.getSession().draggedLocation != null
                && BaseNavActivity.getSession().draggedLocation.settings.region.distanceTo(point) < 10);
    }

    /**
     * A 5 m tolerance absorbs rounding in the map and session coordinates; the message prints both
     * points.
     */
    private static void assertNear(GeoPoint expected, GeoPoint actual) {
        assertNotNull(actual);
        assertTrue(expected + " != " + actual, expected.distanceTo(actual) < 5);
    }

    /**
     * In FOLLOWING, the bubble's menu is about the boat, so As departure is greyed. After panning,
     * a new menu opens for the map centre with departure and via both enabled.
     */
    @Test
    public void theLocationBubbleOpensThePointMenuOfTheBoatOrOfTheMapCentre() {
        start();
        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());

        Dialog boat = tapBubble();

        assertEquals(text(Localizer.Key.USE_THIS_LOCATION), LaunchedApp.dialogTitle());
        // the boat's own position is no departure, target or via
        assertFalse(LaunchedApp.menuItem(text(Localizer.Key.AS_DEPARTURE)).enabled);
        boat.dismiss();

        panTo(NORTH_CANAL);
        assertEquals(MapState.PANNING, NavigationActivity.currentMode());
        Dialog centre = tapBubble();

        assertTrue(centre != boat && centre.isShowing());
        assertEquals(text(Localizer.Key.USE_THIS_LOCATION), LaunchedApp.dialogTitle());
        assertTrue(LaunchedApp.menuItem(text(Localizer.Key.AS_DEPARTURE)).enabled);
        assertTrue(LaunchedApp.menuItem(text(Localizer.Key.AS_VIA)).enabled);
    }

    /**
     * Runs every point-menu item once on the panned-to centre. The order matters: Clear departure
     * follows As departure, and Set as target switches back to FOLLOWING, so the map is panned
     * again before Plan route.
     */
    @Test
    public void eachItemOfThePointMenuLeadsToItsJob() {
        start();
        panTo(NORTH_CANAL);
        NavigationSession session = BaseNavActivity.getSession();
        GeoPoint point = session.mapCenter;

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.AS_DEPARTURE));
        assertNear(point, session.departurePoint);

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.CLEAR_DEPARTURE));
        assertNull(session.departurePoint);

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.SEARCH_POI));
        assertEquals(text(Localizer.Key.SEARCH_POI), LaunchedApp.dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.AS_FAVOURITE));
        boolean stored = false;
        // Accumulates with |=, so the check passes if any stored favourite lies within 5 m of the
        // point.
        for (Object favourite : session.userDatabase.keyValueTable.getAll()) {
            stored |= ((Favourite) favourite).getConfig().distanceTo(point) < 5;
        }
        assertTrue(stored);

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.REPORT_MAP_ERROR));
        assertEquals(text(Localizer.Key.EXPLAIN_MAP_ERROR), LaunchedApp.dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.AS_HOME));
        // Setting home asks for confirmation, and only Yes stores it.
        LaunchedApp.choose(text(Localizer.Key.YES));
        assertNear(point, screen.getStatistics().getHomeLocation());

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.SHOW_BIG_TEXT_DESC));
        // The default true makes this pass only if the choice actually stored false.
        assertFalse(BaseNavActivity.getPreferences().getBoolean("biglocationbubble", true));
        // the menu comes back
        LaunchedApp.choose(text(Localizer.Key.COPY));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the point's serialize() text.
        assertEquals(point.serialize(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.SET_AS_TARGET));
        assertNear(point, session.destination);
        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());

        panTo(NORTH_CANAL);
        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.PLAN_ROUTE));
        LaunchedApp.waitFor("the route planned", () -> session.isTripActive());
    }

    /**
     * Via needs an active route. Without one, a message asks to plan first, and dismissing it
     * reopens the point menu.
     */
    @Test
    public void aViaPointWithoutARouteAsksForARouteFirst() {
        start();
        panTo(NORTH_CANAL);

        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.AS_VIA));

        assertEquals(text(Localizer.Key.PLAN_ROUTE_FIRST), LaunchedApp.dialogMessage());
        LaunchedApp.pressOk();
        // the point menu comes back
        assertEquals(text(Localizer.Key.USE_THIS_LOCATION), LaunchedApp.dialogTitle());
    }

    /**
     * Pans to the Noordervaart, waits for the rain button and taps it. Then it checks that, for
     * some forecast the rain server returned, the menu lists the first wet slot with its rate.
     */
    @Test
    public void theRainButtonShowsTheForecastForTheMapCentre() {
        start();
        panTo(NORTH_CANAL);
        LaunchedApp.waitFor("the rain button", () -> view(R.id.rainButton).getVisibility() == View.VISIBLE);

        view(R.id.rainButton).performClick();
        LaunchedApp.idle();

        // one item a five minutes from the last dry one before the rain to the first dry one after it,
        // rate as the stand-in computed it for one of the forecasts it served (the indicator asks for
        // the boat's place too)
        boolean shown = false;
        for (String answer : rain.answers()) {
            // Each forecast line is "rate|time"; the loop stops at the last line so that a fully
            // dry forecast still yields an index.
            String[] lines = answer.split("\n");
            int first = 0;
            while (first < lines.length - 1 && isDry(lines[first])) {
                first++;
            }
            String[] firstWet = lines[first].split("\\|");
            MenuItem2 item;
            try {
                item = LaunchedApp.menuItem(firstWet[1]);
            } catch (AssertionError noSuchItem) {
                continue;
            }
            // Expected title: the time, two spaces, the rate converted by toMillimetresPerHour,
            // then " mm/h".
            shown |= item.title.equals(firstWet[1] + "  " + CameraSettings.toMillimetresPerHour(Integer.parseInt(firstWet[0])) + " mm/h");
        }
        assertTrue(shown);

        // the menu's title tells when the rain starts, or when it stops if it is wet now
        int language = screen.getTileLanguage();
        // Dry at 10:00 and 10:05 and wet at 10:10 gives "from 10:10".
        assertEquals(text(Localizer.Key.IT_WILL_BE_RAINING_FROM) + " 10:10",
                CameraSettings.parse(NORTH_CANAL, "0|10:00\n0|10:05\n96|10:10\n0|10:15\n").format(language));
        // Wet at the first slot means it is raining now, so the title gives the first dry slot:
        // "until 10:05".
        assertEquals(text(Localizer.Key.IT_STAYS_WET_UNTIL) + " 10:05",
                CameraSettings.parse(NORTH_CANAL, "96|10:00\n0|10:05\n0|10:10\n").format(language));
    }

    /**
     * A line counts as dry only when its converted rate is exactly 0.0.
     */
    private static boolean isDry(String line) {
        return CameraSettings.toMillimetresPerHour(Integer.parseInt(line.split("\\|")[0])) == 0.0;
    }

    /**
     * At the Noordervaart the button must read "6", and its dialog title must begin with the max
     * speed label followed by " 6 ".
     */
    @Test
    public void theMaxSpeedButtonShowsTheSpeedLimitHereAndExplainsIt() {
        start();
        panTo(NORTH_CANAL);
        LaunchedApp.waitFor("the max speed button", () -> view(R.id.maxSpeed).getVisibility() == View.VISIBLE);
        assertEquals("6", ((TextView) view(R.id.maxSpeed)).getText().toString());

        view(R.id.maxSpeed).performClick();
        LaunchedApp.idle();

        assertTrue(LaunchedApp.dialogTitle().startsWith(text(Localizer.Key.BOAT_MAX_SPEED) + " 6 "));
    }

    /**
     * Outside the installed map, the bubble text must be whatever the geocoder server returns for
     * that point in English, which is "Lindewick". Where it knows no town, the bubble falls back
     * to coordinates.
     */
    @Test
    public void theBubbleNamesTheTownThatTheGeocoderGivesOutsideTheMap() {
        start();

        panTo(OUTSIDE_MAP);

        assertEquals(geocoder.townAt(OUTSIDE_MAP.latitude, OUTSIDE_MAP.longitude, "en"), bubbleText());
        assertEquals("Lindewick", bubbleText());
        panTo(FAR_AWAY);
        // no town there: the bubble gives the coordinates
        assertTrue(bubbleText(), bubbleText().matches("52\\.[0-9]+,[56]\\.[0-9]+"));
    }

    /**
     * Stores a favourite at the Noordervaart, then taps the map there. The favourite's name must
     * appear under Things close by, and choosing it opens its own menu with Plan route enabled.
     */
    @Test
    public void tappingTheMapNearAFavouriteListsItAmongTheThingsCloseBy() {
        start();
        panTo(NORTH_CANAL);
        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.AS_FAVOURITE));
        ShadowDialog.getLatestDialog().dismiss();
        // The name is read from the bubble's first line, which is taken to be the name the
        // favourite was stored under.
        String name = bubbleText().split("\n")[0];

        app.tapMap(NORTH_CANAL, 30);

        assertEquals(text(Localizer.Key.THINGS_CLOSEBY), LaunchedApp.dialogTitle());
        LaunchedApp.choose(name);
        // the favourite's own menu
        assertEquals(name, LaunchedApp.dialogTitle());
        assertTrue(LaunchedApp.menuItem(text(Localizer.Key.PLAN_ROUTE)).enabled);
    }

    /**
     * A mooring search is opened from the map. Show on map enters STEPPING at index 0 of two
     * results; Next moves to index 1, and a second Next stays at 1.
     */
    @Test
    public void theStepperArrowsStepThroughTheBerthsFound() {
        start();
        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.SEARCH_POI));
        LaunchedApp.choose(text(Localizer.Key.MOORING));
        LaunchedApp.waitFor("the berths found", () -> text(Localizer.Key.MOORING).equals(LaunchedApp.dialogTitle()));
        LaunchedApp.choose("Passantenhaven Lindewijk");
        LaunchedApp.choose(text(Localizer.Key.SHOW_ON_MAP));
        assertEquals(MapState.STEPPING, NavigationActivity.currentMode());
        assertEquals(2, screen.getStepperCount());
        assertEquals(0, screen.getStepperIndex());

        view(R.id.next).performClick();
        LaunchedApp.idle();
        assertEquals(1, screen.getStepperIndex());
        assertNear(new GeoPoint(52.0004, 5.0195), cameraTarget());
        // At the last result, Next must not wrap around.
        view(R.id.next).performClick();
        assertEquals(1, screen.getStepperIndex());

        view(R.id.previous).performClick();
        LaunchedApp.idle();
        assertEquals(0, screen.getStepperIndex());
        assertNear(new GeoPoint(52.0008, 4.9795), cameraTarget());
        // back leaves the stepper for the berth's menu
        screen.onBackPressed();
        LaunchedApp.idle();
        // Only the part before the first comma is compared, since the title may add further
        // details after it.
        assertEquals("Passantenhaven Lindewijk", LaunchedApp.dialogTitle().split(",")[0]);
    }

    /**
     * Plans a route, shares it as a QR code, lets the image arrive and checks that a tap hides the
     * overlay.
     */
    @Test
    public void theRouteQrCodeShownOverTheMapHidesOnATap() {
        start();
        panTo(NORTH_CANAL);
        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.PLAN_ROUTE));
        LaunchedApp.waitFor("the route planned", () -> BaseNavActivity.getSession().isTripActive());
        tapBubble();
        LaunchedApp.choose(text(Localizer.Key.SHARE));
        LaunchedApp.choose(text(Localizer.Key.SHARE) + " (" + text(Localizer.Key.QR_CODE) + ")");
        // the QR code replaces a placeholder after 50 ms
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View qr = view(R.id.qr);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertNotNull(((ImageView) qr).getDrawable());

        qr.performClick();

        // Tapping leaves the view INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, qr.getVisibility());
    }

    /**
     * After a nearby vessel reports, tapping the map on it opens its menu. Follow enters
     * CHASING_SHIP, centres the camera on the vessel and hides the object buttons, and a bubble
     * tap returns to FOLLOWING.
     */
    @Test
    public void followingAShipChasesItUntilTheBubbleIsTapped() throws Exception {
        start();
        shipNearbyReports();
        app.tapMap(SHIP, 0);
        assertTrue(LaunchedApp.dialogTitle().startsWith("Zeemeeuw"));

        LaunchedApp.choose(text(Localizer.Key.FOLLOW));

        assertEquals(MapState.CHASING_SHIP, NavigationActivity.currentMode());
        assertEquals("Zeemeeuw", BaseNavActivity.getSession().chasedFriend.getName4());
        assertNear(SHIP, cameraTarget());
        // the object buttons are hidden while chasing, the VHF channel's among them
        assertEquals(View.INVISIBLE, view(R.id.radioChannelButton).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.friendsButton).getVisibility());
        tapBubble();
        assertEquals(MapState.FOLLOWING, NavigationActivity.currentMode());
    }

    /**
     * Adds a friend by name, waits until the session links that friend to a reported vessel, pans
     * there, and uses the friends button to list and centre on it.
     */
    @Test
    public void aFriendNearbyShowsTheFriendsButtonThatListsIt() throws Exception {
        start();
        shipNearbyReports();
        app.openMainMenu();
        LaunchedApp.choose(text(Localizer.Key.FRIENDS));
        LaunchedApp.choose(text(Localizer.Key.ADD_FRIEND));
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Shadows.shadowOf(name).getView()).setText("Zeemeeuw");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchedApp.idle();
        // The first entry of getRouteStore() is cast to Friend. The wait ends only when a ship has
        // been matched to it.
        LaunchedApp.waitFor("the friend's position", () -> !BaseNavActivity.getRouteStore().getAll().isEmpty()
                && BaseNavActivity.getSession().ships.findShipFor((Friend) BaseNavActivity.getRouteStore().getAll().first()) != null);

        panTo(SHIP);
        LaunchedApp.waitFor("the friends button", () -> view(R.id.friendsButton).getVisibility() == View.VISIBLE);
        view(R.id.friendsButton).performClick();
        LaunchedApp.idle();

        assertEquals(text(Localizer.Key.FRIENDS) + " " + text(Localizer.Key.NEARBY), LaunchedApp.dialogTitle());
        LaunchedApp.choose("Zeemeeuw");
        assertNear(SHIP, cameraTarget());
    }

    /**
     * Another vessel reports its position near the boat to the AIS server, and location sharing is
     * switched on (main menu, settings, data sharing); returns once the map shows the vessel.
     */
    private void shipNearbyReports() throws Exception {
        // The report's time is in seconds (milliseconds / 1000) and its point is
        // latitude,longitude of SHIP. The server must answer 200 before the app is switched to
        // location sharing.
        HttpURLConnection report = (HttpURLConnection) new URL(app.ais.url()
                + "/location/2/locations.json?time=" + System.currentTimeMillis() / 1000
                + "&id=zm&name=Zeemeeuw&mmsi=244123456&type=2&speed=0&point=" + SHIP.latitude + "," + SHIP.longitude).openConnection();
        report.setRequestMethod("POST");
        assertEquals(200, report.getResponseCode());
        app.openMainMenu();
        LaunchedApp.choose(text(Localizer.Key.SETTINGS));
        LaunchedApp.choose(text(Localizer.Key.DATA_SHARING));
        LaunchedApp.choose(text(Localizer.Key.LOCATION_SHARING));
        LaunchedApp.choose(text(Localizer.Key.YES));
        LaunchedApp.pressOk();
        // Polls until some marker lies within 5 m of SHIP, so callers can tap or pan to it at
        // once.
        LaunchedApp.waitFor("the ship on the map", () -> {
            for (Marker marker : screen.mapboxMap.getMarkers()) {
                if (new GeoPoint(marker.i().c(), marker.i().d()).distanceTo(SHIP) < 5) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Built from p().target's c() and d(), in the same order distance() and shipNearbyReports use
     * for markers.
     */
    private GeoPoint cameraTarget() {
        return new GeoPoint(screen.mapboxMap.p().target.c(), screen.mapboxMap.p().target.d());
    }
}
