package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

/**
 * Static file helpers. Paths are plain file-system paths; text is UTF-8.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return new File(path).isFile();
    }

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long fileSize(String path) {
        return new File(path).length();
    }

    /**
     * Deletes the file if it is there; returns whether it is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Creates the directory and its parents if missing.
     */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the parent directories of the file.
     */
    public static void prepareFile(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public static void prepareFile(String path) {
        prepareFile(new File(path));
    }

    /**
     * Creates the file, and its directories, if it does not exist yet.
     */
    public static void ensureFile(String path) {
        File file = new File(path);
        prepareFile(file);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log2.exception("cannot create " + path, e);
        }
    }

    public static void moveFile(String from, String to) {
        try {
            Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log2.exception("cannot move " + from + " to " + to, e);
        }
    }

    public static String readText(String path) {
        byte[] bytes = readBytes(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The file's bytes, or null if it cannot be read.
     */
    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            Log2.exception("cannot read " + path, e);
            return null;
        }
    }

    /**
     * Replaces the file's content with the text and returns the path.
     */
    public static String writeText(String path, String text) {
        prepareFile(path);
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log2.exception("cannot write " + path, e);
        }
        return path;
    }

    public static void appendText(String path, String text) {
        prepareFile(path);
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            Log2.exception("cannot append to " + path, e);
        }
    }

    public static String readContent(File file) {
        return readText(file.getPath());
    }

    /**
     * The file's bytes in Base64, as a data URI carries an image.
     */
    public static String readPolygonContent(File file) {
        byte[] bytes = readBytes(file.getPath());
        return bytes == null ? null : java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Hands each line of the UTF-8 text file to the callback, in order.
     */
    public static void readLines(String path, Callback callback) {
        try {
            for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
                callback.onResult(line);
            }
        } catch (IOException e) {
            Log2.exception("cannot read " + path, e);
        }
    }

    /**
     * Writes the bytes to the file, making its directories, and returns the file's absolute path.
     */
    public static String resolve(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        prepareFile(file);
        Files.write(file.toPath(), bytes);
        return file.getAbsolutePath();
    }

    /**
     * Entity tag from the file's modification time and size, without quotes: HttpResponse.setETag
     * quotes it on the wire, and HttpRequest.ifNoneMatch strips the quotes the client sends back.
     */
    public static String eTagOf(String path) {
        File file = new File(path);
        return Long.toHexString(file.lastModified()) + "-" + Long.toHexString(file.length());
    }

    /**
     * Seconds a response may be cached: a tenth of the time since the file last changed (the
     * heuristic freshness of RFC 7234, 4.2.2); 0 for a missing file.
     */
    public static int maxAgeOf(String path) {
        long lastModified = new File(path).lastModified();
        if (lastModified == 0) {
            return 0;
        }
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, (System.currentTimeMillis() - lastModified) / 10000));
    }
}
