/*
 * Drives the app the way a user would, through the LaunchedApp rule, and checks what each screen
 * shows. One test downloads the map and checks that the data folder then holds the map database,
 * the icons and the tiles. The others start from that state: one reaches the map screen, one
 * starts the launcher again with a current map, and one fails the download by stopping the storage
 * server. Robolectric's native graphics mode is switched on so that the screens draw with real
 * graphics.
 */
package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.BoatType;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TileKey;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app started from its launcher on a fresh data folder, as a user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * JUnit builds this field again for each test instance, so every test gets its own
     * LaunchedApp.
     */
    @Rule
    public final LaunchedApp app = new LaunchedApp();

    @Test
    public void theLauncherDownloadsTheMapFromTheStorage() {
        MapDownloadActivity launcher = app.launch();
        // The check uses startsWith because the title may carry more text after the localized
        // request to download.
        assertTrue(app.title().getText().toString().startsWith(launcher.localize(Localizer.Key.PLEASE_DOWNLOAD_MAP)));
        assertEquals(launcher.localize(Localizer.Key.START), app.actionButton().getText().toString());

        // download() returns the Intent the launcher starts once the map is in place. The checks
        // below then read the files the download left in the data folder.
        Intent next = app.download();

        assertEquals(ApplicationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(launcher.getDataPath(), "map/map.db").isFile());
        // The map was fetched a moment ago, so the launcher must not find a newer map to fetch.
        assertFalse(launcher.needsMapUpdate());
        // The map database is read through a static accessor on BaseNavActivity, so this is the
        // version of the map that was just downloaded.
        assertEquals(20240501, BaseNavActivity.getMapDatabase().getMapVersion());
        assertTrue(new File(launcher.getDataPath(), "icons/icons/marina.png").isFile());
        // tiles/1 must exist as a folder, not as a file.
        assertTrue(new File(launcher.getDataPath(), "tiles/1").isDirectory());
    }

    @Test
    public void theMapScreenShowsTheDefaultBoatTheGpsCursorAndTheTiles() throws Exception {
        // launchToMapScreen() goes past the download screen, so the test starts on
        // ApplicationActivity.
        ApplicationActivity screen = app.launchToMapScreen();

        assertFalse(screen.isMapNotReady());
        // On a first start, the boat read through BaseNavActivity is the default one: it has the
        // localized default name and the CRUISER type.
        Boat boat = BaseNavActivity.getBoat();
        assertEquals(screen.localize(Localizer.Key.DEFAULT_BOAT_NAME), boat.getName4());
        assertEquals(BoatType.CRUISER, boat.getBoatType());
        // The cursor counts as being at the device when any marker lies less than 1 from START, as
        // GeoPoint.distanceTo measures it. The |= keeps the flag true once any marker matches.
        boolean cursorAtDevice = false;
        for (Marker marker : screen.mapboxMap.getMarkers()) {
            cursorAtDevice |= new GeoPoint(marker.i().c(), marker.i().d()).distanceTo(LaunchedApp.START) < 1;
        }
        assertTrue(cursorAtDevice);
        // following, with no spot looked at yet: no distance
        assertEquals("-", ((TextView) screen.findViewById(R.id.distancetotravel)).getText().toString());
        // a first start: the safety reminder, then the subscription check offers the trial
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals(screen.localize(Localizer.Key.SAFETY_REMINDER), shadowOf((AlertDialog) reminder).getTitle().toString());
        LaunchedApp.pressOk();
        // The subscription dialog only follows the reminder. The test therefore polls until the
        // latest dialog is a different one, rather than reading it at once.
        LaunchedApp.waitFor("the trial offer", () -> ShadowDialog.getLatestDialog() != reminder);
        assertEquals(screen.localize(Localizer.Key.MAP_SUBSCRIPTION), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // Builds the tile path from the column and row of the zoom-14 tile that covers START, and
        // asks the local tile server for it directly.
        TileKey tile = TileKey.fromLatLng(LaunchedApp.START, 14);
        HttpURLConnection tiles = (HttpURLConnection) new URL("http://localhost:61612/tiles/2/en/metric/basic/day/14/"
                + tile.column + "/" + tile.row + ".png").openConnection();
        assertEquals(200, tiles.getResponseCode());
        assertEquals("image/png", tiles.getContentType());
    }

    @Test
    public void startedAgainWithTheCurrentMapTheLauncherGoesStraightToTheMapScreen() {
        app.launchToMapScreen();
        // close() ends the first run but leaves the downloaded map in the data folder, so start()
        // can find it there.
        app.close();

        MapDownloadActivity launcher = app.start();

        // The launcher moves on asynchronously. peek waits without taking the start;
        // getNextStartedActivity then takes it for the check.
        LaunchedApp.waitFor("the map screen started", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(ApplicationActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(8, launcher.getMapSchemaVersion());
        // With nothing left to download, the action button is hidden.
        assertEquals(View.INVISIBLE, app.actionButton().getVisibility());
    }

    @Test
    public void withTheMapStorageNotAnsweringTheDownloadScreenOffersItsRetry() {
        MapDownloadActivity launcher = app.launch();
        // The storage is stopped after the launcher is up, so the download that the click starts
        // has nowhere to fetch from.
        app.storage.stop();

        app.actionButton().performClick();

        // The title changes only once the failure has been handled, so the test waits for it
        // before checking the toast and the button.
        LaunchedApp.waitFor("the retry", () -> app.title().getText().toString().equals(launcher.localize(Localizer.Key.NEED_INTERNET_FOR_DOWNLOAD)));
        assertEquals(launcher.localize(Localizer.Key.SOMETHING_WENT_WRONG).toUpperCase(), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, app.actionButton().getVisibility());
        assertEquals(launcher.localize(Localizer.Key.START), app.actionButton().getText().toString());
        // A failed download must leave no map database behind and must not open the next screen.
        assertFalse(new File(launcher.getDataPath(), "map/map.db").exists());
        assertEquals(null, shadowOf(launcher).peekNextStartedActivity());
    }
}
