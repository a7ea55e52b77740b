package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapSettings;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.RoutePlanningTest;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.SessionTable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings jobs, from the main menu's Settings on the started app's map screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    @Rule
    public final LaunchedApp app = new LaunchedApp();

    private ApplicationActivity screen;

    /** The map screen of a first start, its safety reminder and trial offer (when there is one) answered. */
    private ApplicationActivity start() {
        screen = app.launchToMapScreen();
        for (int i = 0; i < 2 && dialog().isShowing(); i++) {
            LaunchedApp.pressOk();
        }
        return screen;
    }

    /** Main menu, Settings, then the named submenu (none: the settings menu itself). */
    private void settings(Localizer.Key... path) {
        app.openMainMenu();
        choose(Localizer.Key.SETTINGS);
        for (Localizer.Key key : path) {
            choose(key);
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    /** The texts of the items of the menu shown last. */
    private static List<String> items() {
        ListView list = dialog().getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem2) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /** The full text of the item of the menu shown last that begins with the text. */
    private static String item(String text) {
        return LaunchedApp.menuItem(text).title;
    }

    /** Taps the item of the menu shown last that begins with the text. */
    private static void choose(String text) {
        LaunchedApp.choose(text);
    }

    private void choose(Localizer.Key key) {
        choose(screen.localize(key));
    }

    /** Types the text into the input dialog shown last and presses its OK. */
    private static void enter(String text) {
        AlertDialog input = dialog();
        EditText field = find(EditText.class, input.getWindow().getDecorView()).get(0);
        field.setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchedApp.idle();
    }

    /** Ticks the option of the choice dialog shown last and presses its OK. */
    private static void tick(String option) {
        AlertDialog choice = dialog();
        for (RadioButton button : find(RadioButton.class, choice.getWindow().getDecorView())) {
            if (button.getText().toString().equals(option)) {
                button.performClick();
            }
        }
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchedApp.idle();
    }

    /** Moves the n-th slider of the dialog shown last by the given steps (arrow-key steps, negative to the left). */
    private static void slide(int n, int steps) {
        SeekBar bar = find(SeekBar.class, dialog().getWindow().getDecorView()).get(n);
        int key = steps < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        for (int i = 0; i < Math.abs(steps); i++) {
            bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    private static <T extends View> List<T> find(Class<T> type, View view) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(type, ((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Backs out of the menus shown (each goes back to the one it came from) until none is left. */
    private static void closeMenus() {
        for (int i = 0; i < 20 && dialog().isShowing(); i++) {
            dialog().cancel();
            LaunchedApp.idle();
        }
    }

    private static SessionTable preferences() {
        return BaseNavActivity.getPreferences();
    }

    private static MapSettings mapSettings() {
        return BaseNavActivity.getSession().settings;
    }

    /** Main menu, Search point of interest, Berth, the Steiger Oosterdok, Plan route: returns the route planned. */
    private Route planRouteToTheOosterdok() {
        app.openMainMenu();
        choose(Localizer.Key.SEARCH_POI);
        Dialog categories = dialog();
        choose("Berth");
        LaunchedApp.waitFor("the berths", () -> dialog() != categories);
        choose("Steiger Oosterdok");
        choose(Localizer.Key.PLAN_ROUTE);
        LaunchedApp.waitFor("the route", () -> BaseNavActivity.getSession().hasRouteSegments());
        return BaseNavActivity.getSession().getTrip();
    }

    @Test
    public void settingsMenuOffersAllItsParts() {
        start();
        settings();
        assertEquals(screen.localize(Localizer.Key.SETTINGS), title());
        List<String> expected = new ArrayList<>();
        for (Localizer.Key key : new Localizer.Key[]{Localizer.Key.ROUTE_PREFENCES, Localizer.Key.MAP_SCREEN, Localizer.Key.NAVIGATION_VIEW,
                Localizer.Key.DATA_SHARING, Localizer.Key.MAP_MANAGEMENT, Localizer.Key.SUBSCRIPTION_MANAGEMENT, Localizer.Key.SKIPPER,
                Localizer.Key.SYSTEM, Localizer.Key.RESET_FACTORY_SETTINGS}) {
            expected.add(screen.localize(key));
        }
        assertEquals(expected, items());
    }

    @Test
    public void routePreferencesAvoidTheLockAndWarnOfTheBridge() {
        start();
        settings(Localizer.Key.ROUTE_PREFENCES, Localizer.Key.AVOID, Localizer.Key.AVOID_LOCKS);
        assertTrue(preferences().getBoolean("avoidlocks", false));
        assertTrue(item(screen.localize(Localizer.Key.AVOID_LOCKS)).endsWith(screen.buildCheckbox(true)));
        // big lakes avoided moderately, on a slider of five steps
        choose(Localizer.Key.AVOID_OPEN_WATER);
        slide(0, 2);
        LaunchedApp.pressOk();
        assertEquals(2, mapSettings().getAvoidOpenWater());
        assertTrue(item(screen.localize(Localizer.Key.AVOID_OPEN_WATER)).endsWith("\n" + screen.localize(Localizer.Key.MODERATE)));
        // the BV SP licence areas have an item of their own
        assertTrue(item(screen.getWarningText(RouteRestriction.RestrictionType.LICENSE_BVSP)).endsWith(screen.buildCheckbox(false)));
        dialog().cancel();
        LaunchedApp.idle();
        // back in the route planner settings, which count the one thing avoided
        assertTrue(item(screen.localize(Localizer.Key.AVOID)).endsWith("\n2x"));
        choose(Localizer.Key.ROUTE_WARNINGS_SELECTION);
        String unknownHeight = screen.getWarningText(RouteRestriction.RestrictionType.UNKNOWN_BRIDGE_HEIGHT);
        assertTrue(item(unknownHeight).endsWith(screen.buildCheckbox(false)));
        choose(unknownHeight);
        assertTrue(mapSettings().getRouteWarningFlag(RouteRestriction.RestrictionType.UNKNOWN_BRIDGE_HEIGHT, false));
        closeMenus();

        // not along the Lindevaart through the lock (stretch 5), but round by the Noordervaart
        assertEquals(List.of(1, 2, 3, 7, 8, 9, 10, 11, 15), RoutePlanningTest.stretches(planRouteToTheOosterdok()));
        // and the Havenbrug of unknown height is a warning of the route now
        screen.findViewById(R.id.location_bubble).performClick();
        LaunchedApp.idle();
        // (a route that ends after sunrise or sunset also warns of that, so the bridge is looked for among them)
        choose(screen.localize(Localizer.Key.ROUTE_HAS_WARNINGS));
        assertTrue(items().toString(), items().contains(unknownHeight + "\nHarbour Bridge, Lindewick"));
    }

    @Test
    public void mapScreenSettingsChangeTheStyleAndTheCircles() throws Exception {
        start();
        settings(Localizer.Key.MAP_SCREEN);
        // the AIS item shows what the map does
        assertTrue(item(screen.localize(Localizer.Key.RENDER_AIS_SHIPS)).endsWith(screen.buildCheckbox(mapSettings().isRenderAis())));
        choose(Localizer.Key.NIGHT_MAP_STYLE);
        assertEquals(screen.localize(Localizer.Key.NIGHT_MAP_STYLE), title());
        choose("Harborway Ocean");
        assertEquals("ocean", mapSettings().getStyleNight());
        LaunchedApp.pressOk();

        settings(Localizer.Key.MAP_SCREEN);
        choose(Localizer.Key.AUTO_NIGHT_MODE);
        assertFalse(mapSettings().isAutoNightMode());
        choose(Localizer.Key.DAY_MAP_STYLE);
        choose("Harborway Street");
        assertEquals("street", preferences().getString("style", ""));
        // the style is loaded again, now with the street tiles of the local tile server
        String style = new String(Files.readAllBytes(new File(screen.getDataPath(), "style.json").toPath()));
        assertTrue(style, style.contains("/street/day/"));
        LaunchedApp.waitFor("the style loaded", () -> screen.mapboxMap.w() != null);
        // offline, the app says that the map may come slowly
        assertEquals(screen.localize(Localizer.Key.NO_INTERNET_MAP_SLOW), LaunchedApp.dialogMessage());
        LaunchedApp.pressOk();

        settings(Localizer.Key.MAP_SCREEN);
        choose(screen.localize(Localizer.Key.CIRCLE_RADIUS) + " 1");
        enter("250");
        assertEquals(250, mapSettings().getCircleRadius1());
        assertEquals(screen.localize(Localizer.Key.MAP_SCREEN), title());
        // less red in the circle's grey
        choose(screen.localize(Localizer.Key.COLOUR_FOR_CIRCLE) + " 1");
        slide(0, -1);
        LaunchedApp.pressOk();
        int colour = mapSettings().getCircleColour1();
        assertTrue((colour >> 16 & 0xff) < 0xcc);
        assertEquals(0xcccc, colour & 0xffff);
        // the circle is drawn again: 250 m round the boat, in that colour
        boolean drawn = false;
        GeoPoint boat = screen.getNavigator().getPosition();
        for (Polyline line : screen.mapboxMap.getPolylines()) {
            LatLng rim = line.getPoints().get(0);
            drawn |= Math.abs(new GeoPoint(rim.c(), rim.d()).distanceTo(boat) - 250) < 5 && line.getColor() == (colour | 0xff000000);
        }
        assertTrue(drawn);
    }

    @Test
    public void navigationViewHidesTheCompass() {
        start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.compassDataDegrees).getVisibility());
        settings(Localizer.Key.NAVIGATION_VIEW);
        choose(Localizer.Key.SHOW_COMPASS);
        assertFalse(mapSettings().isShowCompass());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.compassDataDegrees).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.compassDataDirection).getVisibility());
        // the menu comes back with the new value
        assertEquals(screen.localize(Localizer.Key.NAVIGATION_VIEW), title());
        assertTrue(item(screen.localize(Localizer.Key.SHOW_COMPASS)).endsWith(screen.buildCheckbox(false)));
    }

    @Test
    public void skipperProfileGoesIntoTheSuggestionEmail() {
        start();
        settings(Localizer.Key.SKIPPER);
        choose(screen.localize(Localizer.Key.HAS_LICENSE) + " KVB2");
        assertTrue(preferences().getBoolean("haskvb2", false));
        assertTrue(item(screen.localize(Localizer.Key.HAS_LICENSE) + " KVB2").endsWith(screen.buildYesNo(true)));
        choose(Localizer.Key.NAME);
        enter("Joris Bakker");
        choose(Localizer.Key.PHONE);
        enter("0612345678");
        assertEquals("Joris Bakker", mapSettings().getSkipperName());
        assertEquals("0612345678", mapSettings().getSkipperPhone());
        closeMenus();

        app.openMainMenu();
        choose(Localizer.Key.SUGGEST_OR_REPORT);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nJoris Bakker\n0612345678"));
    }

    @Test
    public void systemSettingsChangeUnitsOrientationAndFont() {
        start();
        TextView speedUnit = screen.findViewById(R.id.currentspeedheader);
        String metric = speedUnit.getText().toString();
        settings(Localizer.Key.SYSTEM);
        choose(Localizer.Key.UNITS);
        tick(screen.localize(Localizer.Key.IMPERIAL));
        assertEquals(1, preferences().getInt("units", 0));
        assertTrue(item(screen.localize(Localizer.Key.UNITS)).endsWith(screen.localize(Localizer.Key.IMPERIAL)));
        // the speed on the map screen is now in miles an hour
        assertEquals("km/h", metric);
        assertEquals("mph", speedUnit.getText().toString());
        choose(Localizer.Key.UNITS);
        tick("");
        assertEquals(1, preferences().getInt("units", 0));
        choose(Localizer.Key.UNIT_BRIDGE_DIMENSIONS);
        tick("cm");
        assertEquals("cm", preferences().getString("bridgeindm", ""));
        choose(Localizer.Key.SCREEN_ORIENTATION);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertFalse(mapSettings().isPortraitRotation());

        settings(Localizer.Key.SYSTEM);
        choose(Localizer.Key.BIGGER_FONT);
        assertEquals(1.3, preferences().getDouble("fontscaling", 1.0), 0);
        // the map screen starts again, with the bigger font
        assertTrue(screen.isFinishing());
        ApplicationActivity again = app.openMapScreen(shadowOf(screen).getNextStartedActivity());
        assertEquals(1.3f, again.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void languageChangesTheTexts() throws Exception {
        start();
        TextView distance = screen.findViewById(R.id.distancetotravelheader);
        settings(Localizer.Key.SYSTEM, Localizer.Key.LANGUAGE);
        // English last, so that the texts are back to English for the tests that follow
        String[] languages = {"Nederlands", "Frysk", "Deutsch", "Français", "Dansk", "Svenska", "Italiano", "Español", "Português", "English"};
        String[] codes = {"nl", "fy", "de", "fr", "da", "sv", "it", "es", "pt", "en"};
        Set<String> titles = new HashSet<>();
        try {
            for (int i = 0; i < languages.length; i++) {
                choose(languages[i]);
                assertEquals(codes[i], preferences().getString("language", ""));
                // the system settings come back in the language, and so do the texts of the map screen
                titles.add(title());
                assertEquals(screen.localize(Localizer.Key.DISTANCE), distance.getText().toString());
                if (codes[i].equals("pt")) {
                    assertEquals("distância", distance.getText().toString());
                    // the map's labels too: the style is loaded again with Portuguese tiles
                    String style = new String(Files.readAllBytes(new File(screen.getDataPath(), "style.json").toPath()));
                    assertTrue(style, style.contains("/tiles/2/pt/"));
                }
                choose(Localizer.Key.LANGUAGE);
            }
        } finally {
            screen.changeLanguage("EN");
        }
        assertEquals(10, titles.size());
        assertEquals("distance", distance.getText().toString());
    }

    @Test
    public void mapManagementUpdatesTheMapAlways() throws Exception {
        long now = System.currentTimeMillis();
        com.android.billingclient.api.a.recordPurchaseForTest("subs", new Purchase("{\"productId\":\"map.world\",\"purchaseTime\":" + now
                + ",\"autoRenewing\":true,\"purchaseToken\":\"token-1\"}", "signature"));
        try {
            start();
            settings(Localizer.Key.MAP_MANAGEMENT);
            assertTrue(item(screen.localize(Localizer.Key.MAP_VERSION)).endsWith("\n20240501"));
            assertTrue(item(screen.localize(Localizer.Key.MAP) + "\n").endsWith("\nmap.db"));
            assertTrue(item(screen.localize(Localizer.Key.MAP_SIZE)).endsWith("\n0 MB"));
            assertTrue(item(screen.localize(Localizer.Key.MAP_UPDATE_FREQUENCY)).endsWith(screen.localize(Localizer.Key.WEEKLY)));
            choose(Localizer.Key.MAP_UPDATE_FREQUENCY);
            choose(Localizer.Key.ALWAYS);
            assertEquals(0, preferences().getInt("mapupdatefreq", 7));

            // a newer map on the storage: the next start offers it at once, though the map is a day old
            app.close();
            File storage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "map-storage/8");
            new File(storage, "20240601").mkdirs();
            Files.copy(new File(storage, "20240501/map.db").toPath(), new File(storage, "20240601/map.db").toPath());
            Files.write(new File(storage, "version.txt").toPath(), "20240601\n".getBytes());
            app.start();
            LaunchedApp.waitFor("the update offered", () -> app.title().getText().toString().startsWith(app.launcher.localize(Localizer.Key.THERE_IS_MAP_UPDATE)));
        } finally {
            com.android.billingclient.api.a.clearPurchasesForTest();
        }
    }

    @Test
    public void quickButtonOpensTheSettings() {
        start();
        // the items of the menus the user has seen can go on a quick button
        app.openMainMenu();
        closeMenus();
        ImageView button = screen.findViewById(R.id.quickButton1);
        button.performClick();
        LaunchedApp.idle();
        assertEquals(screen.localize(Localizer.Key.ASK_CONFIGURE_QUICK_ITEMS), title());
        choose(Localizer.Key.YES);
        choose(Localizer.Key.CREATE);
        assertEquals(screen.localize(Localizer.Key.CONFIG_QUICKBUTTON) + " 1", title());
        choose(screen.localize(Localizer.Key.MAIN_MENU) + "/" + screen.localize(Localizer.Key.SETTINGS));
        assertTrue(item(screen.localize(Localizer.Key.MAIN_MENU) + "/").endsWith(screen.localize(Localizer.Key.TAP_TO_REMOVE)));
        closeMenus();
        assertEquals(R.mipmap.settings, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        LaunchedApp.idle();
        assertEquals(screen.localize(Localizer.Key.SETTINGS), title());
    }

    @Test
    public void factoryResetForgetsTheSettingsAfterTwoYes() {
        start();
        settings(Localizer.Key.MAP_SCREEN);
        choose(screen.localize(Localizer.Key.CIRCLE_RADIUS) + " 1");
        enter("250");
        closeMenus();
        int trialStart = mapSettings().getFirstUseTime();
        settings(Localizer.Key.RESET_FACTORY_SETTINGS);
        assertEquals(screen.localize(Localizer.Key.SURE), title());
        choose(Localizer.Key.YES);
        assertEquals(screen.localize(Localizer.Key.SURE) + "?", title());
        assertEquals(250, mapSettings().getCircleRadius1());
        choose(Localizer.Key.YES);
        assertFalse(preferences().hasKey("circleradius1"));
        assertEquals(100, mapSettings().getCircleRadius1());
        // the trial is not started again: the subscription check runs on the trial begun before
        assertEquals(trialStart, mapSettings().getFirstUseTime());
        assertEquals(screen.localize(Localizer.Key.MAP_SUBSCRIPTION), title());
    }

    @Test
    public void changedPreferencesAndBoatReplanTheRoute() {
        start();
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 15), RoutePlanningTest.stretches(planRouteToTheOosterdok()));
        // the bubble's OK: back to following, the route kept
        screen.findViewById(R.id.menu_bubble).performClick();
        LaunchedApp.idle();

        settings(Localizer.Key.ROUTE_PREFENCES, Localizer.Key.AVOID, Localizer.Key.AVOID_LOCKS);
        LaunchedApp.waitFor("the route planned again", () -> !RoutePlanningTest.stretches(BaseNavActivity.getSession().getTrip()).contains(5));
        assertEquals(List.of(1, 2, 3, 7, 8, 9, 10, 11, 15), RoutePlanningTest.stretches(BaseNavActivity.getSession().getTrip()));

        // the boat grows too tall for the Lage Brug on the Noordervaart (stretch 9)
        closeMenus();
        app.openMainMenu();
        // "My boats", or the boat's name ("My Boat") once there is an itinerary: both open the boats
        choose(BaseNavActivity.getBoat().getName4());
        choose(BaseNavActivity.getBoat().getName4());
        choose(Localizer.Key.BOAT_HEIGHT_MIN);
        enter("2.8");
        LaunchedApp.waitFor("the route planned for the taller boat", () -> !RoutePlanningTest.stretches(BaseNavActivity.getSession().getTrip()).contains(9));
        assertEquals(List.of(1, 2, 3, 12, 13, 14, 15), RoutePlanningTest.stretches(BaseNavActivity.getSession().getTrip()));
    }

    @Test
    public void mistakeAnEmptyDistanceIsAskedForAgain() {
        start();
        settings(Localizer.Key.NAVIGATION_VIEW);
        choose(Localizer.Key.DISTANCE_FOR_STOP_ALERT);
        enter("");
        assertEquals(300, mapSettings().getStopDistance());
        // the menu comes back, and with it the request for a number
        assertEquals(screen.localize(Localizer.Key.NAVIGATION_VIEW), title());
        AlertDialog error = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && screen.localize(Localizer.Key.PLEASE_INPUT_NUMBER).equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))) {
                error = (AlertDialog) shown;
            }
        }
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchedApp.idle();
        assertEquals(screen.localize(Localizer.Key.DISTANCE_FOR_STOP_ALERT), title());
        enter("500");
        assertEquals(500, mapSettings().getStopDistance());
        assertTrue(item(screen.localize(Localizer.Key.DISTANCE_FOR_STOP_ALERT)).endsWith("\n500 m"));
    }
}
