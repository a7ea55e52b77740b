// Stand-in for the map storage that MapUpdater downloads from: a small HTTP server on the loopback
// address that serves the files of a folder (GET and HEAD, with their length) under /content/, as
// the storage keeps them: 8/version.txt with the latest map version, and 8/VERSION/map.db and
// 8/VERSION/icons.zip. publishSampleMap fills a folder with the sample map (SampleMapWriter), its
// version and placeholder icons. Tests and the start run it on a free port and point the app at it
// through the system property navkid.maps.url (read by MapUpdater).
package standin.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.LoopbackServer;
import standin.map.SampleMapWriter;

public final class MapStorageServer extends LoopbackServer {
    public static final String URL_PROPERTY = "navkid.maps.url";
    /** The schema folder MapUpdater asks in. */
    public static final int SCHEMA = 8;

    private static final String CONTENT = "/content/";

    private final File folder;

    private MapStorageServer(File folder) throws IOException {
        this.folder = folder;
    }

    /** Starts a server on a free port of the loopback address, serving the files of folder. */
    public static MapStorageServer start(File folder) throws IOException {
        MapStorageServer storage = new MapStorageServer(folder.getCanonicalFile());
        storage.serve(CONTENT, storage::handle);
        return storage;
    }

    /** The base URL to give the app, ending in /content. */
    @Override
    public String url() {
        return super.url() + "/content";
    }

    /**
     * Writes the sample map into folder as the storage keeps it, with version.txt naming its
     * version and icons.zip beside it, and returns that version. Runs where SampleMapWriter does
     * (under Robolectric).
     */
    public static int publishSampleMap(File folder) throws IOException {
        File map = SampleMapWriter.writeTemporary();
        int version = readVersion(map);
        File dir = new File(folder, SCHEMA + "/" + version);
        dir.mkdirs();
        Files.move(map.toPath(), new File(dir, "map.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        PlaceholderIcons.writeZip(new File(dir, "icons.zip"));
        Files.write(new File(folder, SCHEMA + "/version.txt").toPath(), (version + "\n").getBytes(StandardCharsets.UTF_8));
        return version;
    }

    private static int readVersion(File map) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(map.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor row = db.rawQuery("select value from metadata where `key` = ?", new String[] {"version"})) {
            row.moveToFirst();
            return Integer.parseInt(row.getString(0));
        } finally {
            db.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        File file = new File(folder, exchange.getRequestURI().getPath().substring(CONTENT.length())).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator);
        if (!found || !(method.equals("GET") || method.equals("HEAD"))) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found: " + method + " " + exchange.getRequestURI().getPath());
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".txt") ? "text/plain" : "application/octet-stream");
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
