/*
 * Robolectric tests that drive the app's place features through its own menus, as a user would,
 * and then check the stored state and the map. Each test calls openMapScreen first, which sets the
 * shared screen field that the other helpers read. Menu entries are chosen by their localized text
 * through LaunchedApp.choose, input dialogs are filled by enter, and QR codes are read back by
 * decoding the shown bitmap with ZXing. The assertions read the favourite store (getStatistics),
 * the boat store, the session's trip and the itinerary table (pendingTable), and count markers
 * near a point.
 */
package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.billingclient.api.Purchase;
import com.dorlalor.navkid.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.RoutePoints;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Places: favourites, home, boats and itineraries, each run from the launched map screen as the user runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlacesJobsTest {
    /** The Oosterdok, at the other end of the sample map's Lindevaart from the marina. */
    private static final GeoPoint OOSTERDOK = new GeoPoint(52.0000, 5.0195);

    /**
     * JUnit makes a new test object for each test method, so every test gets its own rule
     * instance. The tests reach the running app through its launchToMapScreen, setLocation and
     * openMainMenu.
     */
    @Rule
    public final LaunchedApp app = new LaunchedApp();

    /**
     * This stays null until openMapScreen runs. pick(Key), shownQr, onlyFavourite, markersAt and
     * openMainMenu all dereference it, so each test must call openMapScreen before any of them.
     */
    private ApplicationActivity screen;

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void forgetPurchases() {
        com.android.billingclient.api.a.clearPurchasesForTest();
    }

    @Test
    public void aFavouriteIsCreatedAtTheLocationAndGetsTheChosenType() {
        openMapScreen();
        // Markers already at the start are counted first, so the final check sees exactly one
        // added marker, whatever the sample map puts there.
        int markers = markersAt(LaunchedApp.START);

        screen.findViewById(R.id.location_bubble).performClick();
        pick(Localizer.Key.AS_FAVOURITE);
        // The title is compared as a literal here, unlike the other checks, which go through
        // screen.localize.
        assertEquals("Favourite type", LaunchedApp.dialogTitle());
        pick(Localizer.Key.MOORING);

        Favourite favourite = onlyFavourite();
        assertEquals(Favourite.FavouriteType.MOORING, favourite.getType());
        // The distance must be under 1, so the favourite sits at the device location the bubble
        // was opened from.
        assertTrue(favourite.getPoint().distanceTo(LaunchedApp.START) < 1);
        assertEquals(markers + 1, markersAt(LaunchedApp.START));
    }

    @Test
    public void favouritesAreListedRenamedRetypedSharedShownPlannedToAndDeleted() throws Exception {
        openMapScreen();
        screen.findViewById(R.id.location_bubble).performClick();
        pick(Localizer.Key.AS_FAVOURITE);
        pick(Localizer.Key.FAVOURITE);
        // The count is taken after the favourite exists, so the deletion at the end must remove
        // exactly its marker.
        int markers = markersAt(LaunchedApp.START);

        // The default name the app gave the favourite is read back rather than assumed.
        openFavourite(onlyFavourite().getName4());
        pick(Localizer.Key.RENAME);
        enter("Thuishaven");
        assertEquals("Thuishaven", onlyFavourite().getName4());
        pick(Localizer.Key.CHANGE_TYPE);
        pick(Localizer.Key.HARBOUR);
        assertEquals(Favourite.FavouriteType.HARBOUR, onlyFavourite().getType());
        pick(Localizer.Key.SHARE);
        assertEquals("navkid://share/fav/" + onlyFavourite().toKey(), shownQr());
        // The favourite is chosen again by its new name, which only works if the rename took
        // effect, to reach its actions once shownQr has hidden the code.
        pick("Thuishaven");
        pick(Localizer.Key.SHOW_ON_MAP);
        assertEquals(MapState.PANNING, NavigationActivity.currentMode());
        // Showing the favourite leaves the map panning and centred on it, which is the start
        // position.
        assertTrue(BaseNavActivity.getSession().mapCenter.distanceTo(LaunchedApp.START) < 1);

        // The device moves first, so the planned route's end differs from the device position and
        // the check on the end means something.
        moveTo(OOSTERDOK);
        // The map is panning at this point, so openMainMenu taps the menu bubble first to return
        // to following.
        openFavourite("Thuishaven");
        pick(Localizer.Key.PLAN_ROUTE);
        assertTrue(plannedRoute().parameters.end.distanceTo(LaunchedApp.START) < 1);

        openFavourite("Thuishaven");
        pick(Localizer.Key.DELETE);
        pick(Localizer.Key.YES);
        // Deleting the only favourite empties the store, and the marker count drops by one.
        assertEquals(0, screen.getStatistics().size());
        assertEquals(markers - 1, markersAt(LaunchedApp.START));
    }

    @Test
    public void theLocationIsSetAsHomeAndGoHomePlansTheRouteThere() throws Exception {
        // Go home is for subscribers: the store reports a subscription bought now.
        com.android.billingclient.api.a.recordPurchaseForTest("subs", new Purchase("{\"productId\":\"map.world\",\"purchaseState\":1,"
                + "\"purchaseTime\":" + System.currentTimeMillis() + ",\"autoRenewing\":true,\"purchaseToken\":\"t\"}", ""));
        // The purchase is recorded before the app launches, with purchaseTime set to now and
        // autoRenewing true.
        openMapScreen();

        screen.findViewById(R.id.location_bubble).performClick();
        pick(Localizer.Key.AS_HOME);
        // Setting home asks for confirmation first; nothing is stored until YES is picked.
        assertEquals(screen.localize(Localizer.Key.SURE), LaunchedApp.dialogTitle());
        pick(Localizer.Key.YES);
        assertTrue(screen.getStatistics().getHomeLocation().distanceTo(LaunchedApp.START) < 1);

        moveTo(OOSTERDOK);
        openMainMenu();
        pick(Localizer.Key.GO_HOME);
        Route route = plannedRoute();
        // The route runs from where the device was moved to (the Oosterdok) back to home.
        assertTrue(route.parameters.start.distanceTo(OOSTERDOK) < 1);
        assertTrue(route.parameters.end.distanceTo(LaunchedApp.START) < 1);
    }

    @Test
    public void boatsAreCreatedSelectedEditedSharedAndDeleted() throws Exception {
        openMapScreen();
        // The boat the app starts with is kept, so it can be checked as the current boat again
        // after Aura is deleted.
        Boat first = BaseNavActivity.getBoat();

        openMainMenu();
        // The main menu lists the current boat by its name; choosing it opens the boat actions.
        pick(first.getName4());
        pick(Localizer.Key.CREATE);
        enter("Aura");
        pick(Localizer.Key.USE_THIS_BOAT);
        assertEquals("Aura", BaseNavActivity.getBoat().getName4());
        // In the list, the current boat carries the localized "current" word in parentheses.
        pick("Aura (" + screen.localize(Localizer.Key.CURRENT) + ")");
        pick(Localizer.Key.BOAT_LENGTH);
        enter("12");
        // The boat is read again after the length edit, and this copy feeds the derived values
        // checked below.
        Boat aura = BaseNavActivity.getBoat();
        assertEquals(12.0, aura.getLength(), 0.01);
        // Each entry reads as a label, a newline, then a value the boat computes from its length
        // of 12: its class code, then its speed in the screen's units.
        LaunchedApp.menuItem(screen.localize(Localizer.Key.SHIP_CLASS) + "\n" + aura.getCategory().getCemtCode());
        LaunchedApp.menuItem(screen.localize(Localizer.Key.HULL_SPEED) + "\n" + aura.getPlaningSpeedInUnit(screen.getUnits()));
        pick(Localizer.Key.SHARE);
        assertEquals("navkid://share/boat/" + aura.toCsv(), shownQr());

        pick("Aura");
        pick(Localizer.Key.DELETE);
        pick(Localizer.Key.YES);
        // After the delete only the first boat is left, and it becomes the current boat again.
        assertEquals(1, BaseNavActivity.getBoatStore().size());
        assertEquals(first.getName4(), BaseNavActivity.getBoat().getName4());
    }

    @Test
    public void itinerariesAreCreatedFromTextShownRenamedSharedPlannedSavedAndDeleted() throws Exception {
        openMapScreen();
        openMainMenu();
        pick(Localizer.Key.ITINERARIES);
        pick(Localizer.Key.CREATE_FROM_QR);
        // Only the start of the message is checked, because it can go on after the localized
        // sentence.
        assertTrue(LaunchedApp.dialogMessage().startsWith(screen.localize(Localizer.Key.CAN_SCAN_ITINERARY_QR)));
        LaunchedApp.pressOk();
        pick(Localizer.Key.CREATE_FROM_TEXT);
        // The text is a name, then points as latitude,longitude, all separated by semicolons;
        // three points are given here.
        enter("Naar het Oosterdok;52.0000,4.9800;52.0000,4.9990;52.0000,5.0200");
        assertEquals("Naar het Oosterdok", onlyItinerary().getName4());
        assertEquals("Naar het Oosterdok", LaunchedApp.dialogTitle());

        pick(Localizer.Key.SHOW_VIAS);
        // The three points entered give three rows.
        assertEquals(3, dialog().getListView().getAdapter().getCount());
        dialog().dismiss();
        // The dialog is dismissed and the looper idled, so the next pick finds the itinerary's own
        // menu again.
        LaunchedApp.idle();
        pick(Localizer.Key.RENAME);
        enter("Oosterdok");
        RoutePoints itinerary = onlyItinerary();
        assertEquals("Oosterdok", itinerary.getName4());
        pick(Localizer.Key.SHARE);
        pick(Localizer.Key.SHARE);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT; the text it carries is the
        // itinerary's encoded points.
        assertEquals(itinerary.encodePoints(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        pick(screen.localize(Localizer.Key.SHARE) + " (GPX)");
        Intent gpx = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The GPX file behind the stream Uri is read from disk and must carry the new name.
        assertTrue(Files.readString(Paths.get(((Uri) gpx.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())).contains("<name>Oosterdok</name>"));
        pick(screen.localize(Localizer.Key.SHARE) + " (" + screen.localize(Localizer.Key.QR_CODE));
        assertEquals("navkid://share/itinerary/" + itinerary.encodePoints(), shownQr());
        pick(Localizer.Key.PLAN_ITINERARY);
        Route route = plannedRoute();
        // The route ends at the last point entered, 52.0000,5.0200.
        assertTrue(route.parameters.end.distanceTo(new GeoPoint(52.0, 5.02)) < 1);

        screen.findViewById(R.id.location_bubble).performClick();
        pick(Localizer.Key.SAVE_AS_ITINERARY);
        // Saving the planned route adds a second itinerary next to the first.
        assertEquals(2, BaseNavActivity.getAppState().pendingTable.size());
        pick("Oosterdok");
        pick(Localizer.Key.DELETE);
        pick(Localizer.Key.YES);
        assertEquals(1, BaseNavActivity.getAppState().pendingTable.size());
    }

    @Test
    public void textThatIsNoItineraryIsRefusedAndNothingIsStored() {
        openMapScreen();
        openMainMenu();
        pick(Localizer.Key.ITINERARIES);
        pick(Localizer.Key.CREATE_FROM_TEXT);

        enter("see you at the lock");

        assertEquals(screen.localize(Localizer.Key.SOMETHING_WENT_WRONG), LaunchedApp.dialogMessage());
        // Text without points is refused, and the itinerary table stays empty.
        assertEquals(0, BaseNavActivity.getAppState().pendingTable.size());
    }

    // --- helpers: the app started, its dialogs answered as the user answers them

    /** The launched map screen, with the first start's safety reminder and trial offer read and closed. */
    private void openMapScreen() {
        screen = app.launchToMapScreen();
        // This closes the safety reminder, which shows first.
        LaunchedApp.pressOk();
        String offer = screen.localize(Localizer.Key.MAP_SUBSCRIPTION);
        // The trial offer appears later than the reminder, so the test waits for its title instead
        // of pressing OK at once.
        LaunchedApp.waitFor("the trial offer", () -> offer.equals(LaunchedApp.dialogTitle()));
        LaunchedApp.pressOk();
    }

    /** Taps the menu bubble: back to following the GPS first where the map was moved, then the main menu. */
    private void openMainMenu() {
        // After a pan or "show on map", the first tap on the menu bubble returns the map to
        // following; the menu only opens from there.
        if (NavigationActivity.currentMode() != MapState.FOLLOWING) {
            screen.findViewById(R.id.menu_bubble).performClick();
        }
        app.openMainMenu();
    }

    private void openFavourite(String name) {
        openMainMenu();
        pick(Localizer.Key.FAVOURITES);
        pick(name);
    }

    private static AlertDialog dialog() {
        // This is the latest dialog, cast unchecked, so it throws if a non-alert dialog was shown
        // last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void pick(Localizer.Key key) {
        LaunchedApp.choose(screen.localize(key));
    }

    private static void pick(String text) {
        LaunchedApp.choose(text);
    }

    /** Types text into the input dialog shown last and presses OK. */
    private static void enter(String text) {
        AlertDialog input = dialog();
        ((EditText) shadowOf(input).getView()).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the OK button before the caller checks the result.
        LaunchedApp.idle();
    }

    /** The text of the QR code the map screen shows over the map; a tap on it hides it and goes back. */
    private String shownQr() throws Exception {
        // 100 ms of looper time lets delayed work run, so the QR image is drawn and visible before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView image = screen.findViewById(R.id.timetable);
        assertEquals(View.VISIBLE, image.getVisibility());
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The pixels are binarized and decoded; if the image holds no readable code, the reader
        // throws and the test fails.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The tap hides the code so the next menu action starts from the map.
        image.performClick();
        LaunchedApp.idle();
        return text;
    }

    /** The boat sails to point: the device reports it there (a while after its last report). */
    private void moveTo(GeoPoint point) {
        // Two seconds of main-looper time pass first, running any delayed work, before the new
        // location is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.setLocation(point);
        LaunchedApp.waitFor("the new position", () -> screen.getNavigator().getPosition().distanceTo(point) < 1);
    }

    private static Route plannedRoute() {
        // The wait ends once any trip is active; callers get whatever trip the session holds then.
        LaunchedApp.waitFor("the route", () -> BaseNavActivity.getSession().isTripActive());
        return BaseNavActivity.getSession().getTrip();
    }

    private Favourite onlyFavourite() {
        assertEquals(1, screen.getStatistics().size());
        // The cast assumes the store's single entry is a favourite.
        return (Favourite) screen.getStatistics().getAll().get(0);
    }

    private static RoutePoints onlyItinerary() {
        assertEquals(1, BaseNavActivity.getAppState().pendingTable.size());
        // The first of sortedChildren is returned only after checking that the table holds exactly
        // one entry.
        return (RoutePoints) BaseNavActivity.getAppState().pendingTable.sortedChildren().get(0);
    }

    private int markersAt(GeoPoint point) {
        int count = 0;
        for (Marker marker : screen.mapboxMap.getMarkers()) {
            // A marker counts when its position, rebuilt as a GeoPoint, lies closer than 1 to the
            // point: the same closeness the other checks use.
            if (new GeoPoint(marker.i().c(), marker.i().d()).distanceTo(point) < 1) {
                count++;
            }
        }
        return count;
    }
}
