/*
 * Manages a local directory at resourcePath/map and remote map files at BASE_URL/8/version/file.
 * fetchLatestVersion reads BASE_URL/8/version.txt and returns -1 on any failure. downloadMap,
 * getMapSize and needsUpdate treat a negative version as failure, and each call may make a fresh
 * network request.
 */
package com.obsatro.online.sdk.common.internal;

public class MapUpdater {

    /**
     * Taken from the system property navkid.maps.url when it is set, otherwise the default; read
     * once per instance.
     */
    private final String BASE_URL = System.getProperty("navkid.maps.url", "https://map-storage.example/content");
    /**
     * Inserted as the path segment right after BASE_URL in every remote URL built here.
     */
    private static final int TILE_SIZE = 8;
    private static final String VERSION_TXT = "version.txt";
    private static final String MAP = "map";

    private final String mapDirectory;

    public MapUpdater(final String resourcePath) {
        mapDirectory = StringUtils.joinPath(resourcePath, MAP);
        FileUtils.ensureDirectory(mapDirectory);
    }

    public static String joinPath(final String resourcePath, final String path) {
        return StringUtils.joinPath(resourcePath, MAP, path);
    }

    public String getIconsUrl() {
        return StringUtils.joinPath(BASE_URL, TILE_SIZE, String.valueOf(fetchLatestVersion()), "icons.zip");
    }

    public boolean downloadMap(final String fileName, final ProgressListener callback) {
        final String filePath = resolveInDir(fileName);
        final int latestVersion = fetchLatestVersion();
        // If no version is known, nothing is deleted and false is returned.
        if (latestVersion < 0) {
            return false;
        }

        // remove the old databases before downloading the new map
        FileUtils.deleteFile(resolveInDir("nl.db"));
        FileUtils.deleteFile(resolveInDir("map.db"));
        return HttpHelper.downloadFile(buildContentUrl(latestVersion, fileName), filePath, null, callback);
    }

    /**
     * Checks the cheap cases first: forceUpdate, a null database or a negative local version each
     * return true without a network call. Only then is the remote version fetched, and if that
     * fetch fails the answer is false. Example: local 5 and remote 7 gives true; remote 5 gives
     * false.
     */
    public boolean needsUpdate(final MapDatabase currentDb, final String fileName, final boolean forceUpdate) {
        if (forceUpdate) {
            return true;
        }
        if (currentDb == null) {
            Log2.debugDump("there is no map so there is an update");
            return true;
        }
        final int currentVersion = currentDb.readMapVersion();
        if (currentVersion < 0) {
            return true;
        }

        final int latestVersion = fetchLatestVersion();
        if (latestVersion < 0) {
            return false;
        }
        final boolean updateNeeded = latestVersion > currentVersion;
        Log2.debugDump(updateNeeded ? "Map needs update" : "Map does not need updating");
        return updateNeeded;
    }

    public int fetchLatestVersion() {
        String latestVerStr = "";
        try {
            // Surrounding whitespace, such as a trailing newline, is trimmed before parsing.
            latestVerStr = HttpHelper.get(StringUtils.joinPath(BASE_URL, TILE_SIZE, VERSION_TXT)).trim();
            Log2.info("Latest map version: " + latestVerStr);
            return Integer.parseInt(latestVerStr);

        } catch (NumberFormatException e) {
            Log2.error("map version is not an integer: " + latestVerStr);
            return -1;
        } catch (Exception e) {
            Log2.exception("cannot get map version", e);
            return -1;
        }
    }

    /**
     * Returns -1 when the version is unavailable or some other error occurs, and -2 when the
     * content length is 0 or missing (the default is 0). Otherwise it returns the length in bytes.
     */
    public long getMapSize(final String fileName) {
        try {
            final int latestVersion = fetchLatestVersion();
            if (latestVersion < 0) {
                return -1;
            }
            long mapSizeLong = HttpHelper.getContentLengthOrDefault(buildContentUrl(latestVersion, fileName), 0L);
            if (mapSizeLong == 0) {
                return -2;
            }
            Log2.info("Latest map size: " + mapSizeLong + " bytes");
            return mapSizeLong;

        } catch (NumberFormatException e) {
            Log2.error("Wrong current map size: " + e);
            return -2;
        } catch (Exception e) {
            Log2.error("cannot get latest map version: " + e);
            return -1;
        }
    }

    public int getFileSizeMb(final String fileName) {
        // Decimal megabytes, truncated: 1,999,999 bytes gives 1.
        return (int) (FileUtils.fileSize(resolveInDir(fileName)) / 1_000_000);
    }

    public String resolveInDir(final String fileName) {
        return StringUtils.joinPath(mapDirectory, fileName);
    }

    public boolean fileExists(final String fileName) {
        return FileUtils.fileExists(resolveInDir(fileName));
    }

    public String buildContentUrl(final int version, final String fileName) {
        return StringUtils.joinPath(BASE_URL, TILE_SIZE, version, fileName);
    }

    public boolean hasInternetConnection() {
        // Uses the version fetch as a connectivity probe. Because the test is greater than 0, a
        // fetched version of 0 also reports no connection.
        if (fetchLatestVersion() > 0) {
            Log2.info("So has internet connection");
            return true;
        }

        return false;
    }
}
