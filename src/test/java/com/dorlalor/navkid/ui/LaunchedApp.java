package com.dorlalor.navkid.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.NavigationSession;
import com.obsatro.online.sdk.common.internal.NetworkUtils;
import com.obsatro.online.sdk.common.internal.SessionHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ais.AisServer;
import standin.storage.MapStorageServer;

/**
 * The app started as a user starts it, for Robolectric tests (GraphicsMode NATIVE, for the icons and
 * screenshots): a rule that publishes the sample map on the map storage stand-in, starts it and the
 * AIS stand-in on this machine and points the app at both, sets a location on the device and grants
 * the location permission; after the test it closes the screens, stops the tile server and the
 * stand-ins and forgets the session. launchToMapScreen goes from the launcher through the map
 * download to the map screen; its steps are also there one by one.
 */
public class LaunchedApp extends ExternalResource {
    /** Where the device is: in the marina of the sample map. */
    public static final GeoPoint START = new GeoPoint(52.0005, 4.9795);
    private static final long TIMEOUT_MILLIS = 60_000;
    /** A host name that never resolves (the .invalid domain), for the app's internet check. */
    public static final String NO_INTERNET = "no-internet.invalid";

    public MapStorageServer storage;
    public AisServer ais;
    public MapDownloadActivity launcher;
    public ApplicationActivity mapScreen;
    private ActivityController<MapDownloadActivity> launcherController;
    private ActivityController<ApplicationActivity> mapScreenController;

    @Override
    protected void before() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SessionHolder.set(null);
        File folder = new File(app.getCacheDir(), "map-storage");
        MapStorageServer.publishSampleMap(folder);
        storage = MapStorageServer.start(folder);
        System.setProperty(MapStorageServer.URL_PROPERTY, storage.url());
        ais = AisServer.start();
        System.setProperty(AisServer.URL_PROPERTY, ais.url());
        // No internet, whatever the machine has: a test that needs it calls goOnline().
        System.setProperty(NetworkUtils.CHECK_HOST_PROPERTY, NO_INTERNET);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(START);
        // The battery state, which a device always has: charged, on no plug.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    @Override
    protected void after() {
        close();
        storage.stop();
        ais.stop();
        System.clearProperty(MapStorageServer.URL_PROPERTY);
        System.clearProperty(AisServer.URL_PROPERTY);
        System.clearProperty(NetworkUtils.CHECK_HOST_PROPERTY);
    }

    /** The app's process ends: its screens close, its tile server stops and its session is gone. */
    public void close() {
        if (mapScreenController != null) {
            mapScreenController.pause().stop().destroy();
            mapScreenController = null;
        }
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
            launcherController = null;
        }
        if (SessionHolder.exists()) {
            NavigationSession session = SessionHolder.get();
            if (session.getRoutingEngine() != null) {
                session.getRoutingEngine().stop();
            }
            session.ships.stop();
            SessionHolder.set(null);
        }
    }

    /** The device reports point as its GPS location. */
    public void setLocation(GeoPoint point) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /** The launcher, started as the home screen starts it: by the manifest's launcher intent. */
    public MapDownloadActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcherController = Robolectric.buildActivity(MapDownloadActivity.class, intent).setup();
        launcher = launcherController.get();
        return launcher;
    }

    /** The launcher started; returns once it has checked the map and offers the download. */
    public MapDownloadActivity launch() {
        start();
        String checking = launcher.localize(Localizer.Key.CHECKING_MAP);
        waitFor("the download offered", () -> actionButton().getVisibility() == View.VISIBLE
                && !title().getText().toString().startsWith(checking));
        return launcher;
    }

    /** Presses the launcher's start button; returns once it starts the next screen, with that intent. */
    public Intent download() {
        actionButton().performClick();
        waitFor("the map downloaded and the next screen started", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The screen the intent starts, taken to the map screen: created, resumed, its map ready. */
    public ApplicationActivity openMapScreen(Intent intent) {
        mapScreenController = Robolectric.buildActivity(ApplicationActivity.class, intent).setup();
        mapScreen = mapScreenController.get();
        waitFor("the map ready", () -> !mapScreen.isMapNotReady());
        setLocation(START);
        idle();
        return mapScreen;
    }

    /** From the launcher through the download to the map screen. */
    public ApplicationActivity launchToMapScreen() {
        launch();
        return openMapScreen(download());
    }

    /**
     * Presses OK on the dialog shown last, as the user does with the dialogs the map screen opens
     * with on a first start (the safety reminder, then the trial offer).
     */
    public static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public Button actionButton() {
        return launcher.findViewById(R.id.action_button);
    }

    public TextView title() {
        return launcher.findViewById(R.id.title);
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the screens' workers post back to it. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves what the activity's window shows as target/screenshots/NAME.png, and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The device gets internet: the app's internet check (a host name that must resolve) is pointed
     * at this machine's own name; returns once the running app sees it. The rule's end clears it.
     */
    public static void goOnline() {
        System.setProperty(NetworkUtils.CHECK_HOST_PROPERTY, "localhost");
        waitFor("the app online", () -> !SessionHolder.exists() || SessionHolder.get().connectivityMonitor.isOnline());
    }

    /** The internet check on a host name that never resolves, on any machine. */
    public static void goOffline() {
        System.setProperty(NetworkUtils.CHECK_HOST_PROPERTY, NO_INTERNET);
        waitFor("the app offline", () -> !SessionHolder.exists() || !SessionHolder.get().connectivityMonitor.isOnline());
    }

    /** The intent reaches the running map screen, as a link opened elsewhere does (singleTask). */
    public void deliver(Intent intent) {
        mapScreenController.newIntent(intent);
        idle();
    }

    /** The item of the menu dialog shown last whose text begins with text (ignoring case). */
    public static MenuItem2 menuItem(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++) {
            MenuItem2 item = (MenuItem2) items.getItem(i);
            if (item.title.toLowerCase().startsWith(text.toLowerCase())) {
                return item;
            }
            titles.append(" | ").append(item.title);
        }
        throw new AssertionError("no menu item " + text + " in " + shadowOf(dialog).getTitle() + titles);
    }

    /** Taps the item of the menu dialog shown last whose text begins with text; it must be enabled. */
    public static void choose(String text) {
        MenuItem2 item = menuItem(text);
        if (!item.enabled) {
            throw new AssertionError("menu item " + item.title + " is disabled");
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        idle();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /** The title of the dialog shown last. */
    public static String dialogTitle() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    /** Taps the menu bubble of the map screen, which shows the main-menu sign while following: the main menu opens. */
    public void openMainMenu() {
        mapScreen.findViewById(R.id.menu_bubble).performClick();
        idle();
    }

    /** The user leaves the app and comes back to it: the map screen pauses, stops, restarts and resumes. */
    public void leaveAndReturn() {
        mapScreenController.pause().stop().restart().resume();
        idle();
    }

    /** The user drags the map by (dx, dy) pixels: a finger down in the map's middle, moved and lifted. */
    public void dragMap(float dx, float dy) {
        View map = mapScreen.findViewById(R.id.mapView);
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            map.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 10 * step, android.view.MotionEvent.ACTION_MOVE,
                    x + dx * step / 5, y + dy * step / 5, 0));
        }
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 60, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** The user drags the map until the point is in its middle; the map screen then pans. */
    public void panTo(GeoPoint point) {
        float[] offset = offsetOnMap(point);
        dragMap(-offset[0], -offset[1]);
    }

    /** The user taps the map dy pixels below the point. */
    public void tapMap(GeoPoint point, float dy) {
        View map = mapScreen.findViewById(R.id.mapView);
        float[] offset = offsetOnMap(point);
        float x = map.getWidth() / 2f + offset[0];
        float y = map.getHeight() / 2f + offset[1] + dy;
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Where the point lies on the map view, in pixels from its middle, for a map shown north up (in Web
     * Mercator with 512-dp tiles, as the Mapbox stand-in draws it).
     */
    private float[] offsetOnMap(GeoPoint point) {
        com.mapbox.mapboxsdk.camera.CameraPosition camera = mapScreen.mapboxMap.p();
        double scale = Math.pow(2, camera.zoom) * mapScreen.getResources().getDisplayMetrics().density * 512;
        double x = (point.longitude - camera.target.d()) / 360 * scale;
        double y = (mercatorY(point.latitude) - mercatorY(camera.target.c())) * scale;
        return new float[] {(float) x, (float) y};
    }

    private static double mercatorY(double latitude) {
        return (1 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / Math.PI) / 2;
    }
}
