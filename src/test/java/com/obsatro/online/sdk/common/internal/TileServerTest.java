/*
 * Starts the tile server the way an app session does: it copies a fresh map into the files
 * directory, then calls loadMap. It then asks for tiles over HTTP on localhost port 61612. Its
 * tests check that a PNG comes back, that a tile outside the map returns the renderer's empty
 * tile, that a bad zoom, an unknown style or a path with .. is refused, and that stop frees the
 * port. startServer and stopServer run around every test, so each test has its own server.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.map.SampleMapWriter;

/**
 * The in-process tile server over the sample map, started by NavigationSession.loadMap,
 * asked for tiles at the URLs the map view uses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileServerTest {
    private MapDatabase map;
    private String root;
    private RoutingEngine server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        root = context.getFilesDir().getPath();
        // Creates the folder that joinPath gives for an empty name under root, so the copy below
        // has somewhere to go.
        new File(MapUpdater.joinPath(root, "")).mkdirs();
        // REPLACE_EXISTING lets each test overwrite the map file left by the test before.
        Files.copy(SampleMapWriter.writeTemporary().toPath(), new File(MapUpdater.joinPath(root, "map.db")).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        NavigationSession session = new NavigationSession(root, context.getAssets(),
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), context);
        // Loading the map starts the server, and getRoutingEngine returns the object that stop()
        // is later called on.
        session.loadMap("map.db");
        map = session.getMap();
        server = session.getRoutingEngine();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The connection once the server answered, waiting for it to listen. */
    private static HttpURLConnection get(String path) throws Exception {
        // Tries up to 51 times, 100 ms apart, which is about 5 seconds. Only ConnectException is
        // retried; any other error is thrown at once.
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:61612" + path).openConnection();
                // getResponseCode sends the request, so a refused connection shows up here inside
                // the retry loop.
                connection.getResponseCode();
                return connection;
            } catch (ConnectException e) {
                if (attempt == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static byte[] body(HttpURLConnection connection) throws Exception {
        // For codes of 400 and above getInputStream throws, so the body is read from the error
        // stream instead.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aTileOfTheMapComesBackAsAnImage() throws Exception {
        TileKey tile = TileKey.fromLatLng(new GeoPoint(51.972, 5.0), 14);
        HttpURLConnection connection = get("/tiles/2/en/metric/basic/day/14/" + tile.column + "/" + tile.row + ".png");

        assertEquals(200, connection.getResponseCode());
        assertEquals("image/png", connection.getContentType());
        byte[] png = body(connection);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The tile comes back as a 256-pixel-wide image.
        assertEquals(256, image.getWidth());
        Point2D lake = tile.projection.toScreenPoint(new GeoPoint(51.972, 5.0));
        Point2D land = tile.projection.toScreenPoint(new GeoPoint(51.980, 5.0));
        // The lake and land pixels differ, which shows the tile was drawn from the map and not
        // left blank.
        assertNotEquals(image.getPixel((int) lake.xCoord, (int) lake.yCoord), image.getPixel((int) land.xCoord, (int) land.yCoord));
    }

    @Test
    public void aTileOutsideTheMapSaysSo() throws Exception {
        // 48.85, 2.35 lies outside the map's area.
        TileKey tile = TileKey.fromLatLng(new GeoPoint(48.85, 2.35), 14);
        byte[] png = body(get("/tiles/2/en/metric/basic/day/14/" + tile.column + "/" + tile.row + ".png"));

        SymbolIconRenderer renderer = new SymbolIconRenderer(map, new PngImageFactory(RuntimeEnvironment.getApplication().getAssets()), root);
        // The server's answer must match, byte for byte, the empty tile that a renderer over the
        // same map and root produces.
        assertArrayEquals(renderer.getEmptyTile(), png);
    }

    @Test
    public void requestsTheServerRefusesAndAStoppedServerTakesNone() throws Exception {
        // Zoom 99 is out of range, and the error body names that check.
        HttpURLConnection zoom = get("/tiles/2/en/metric/basic/day/99/1/1.png");
        assertEquals(400, zoom.getResponseCode());
        assertTrue(new String(body(zoom)).contains("z out of range"));
        // An unknown style name is refused with 400.
        assertEquals(400, get("/tiles/2/en/metric/sepia/day/14/8419/5413.png").getResponseCode());
        // A path containing .. is refused with 403.
        assertEquals(403, get("/../tiles/2/en/metric/basic/day/14/8419/5413.png").getResponseCode());

        server.stop();
        // Connecting must fail after stop; if the connection opens, the test throws.
        try (Socket socket = new Socket("localhost", 61612)) {
            throw new AssertionError("a stopped server still takes connections");
        } catch (ConnectException expected) {
            // the port is free again
        }
    }
}
