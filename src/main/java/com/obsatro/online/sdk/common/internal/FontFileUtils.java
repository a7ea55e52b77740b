package com.obsatro.online.sdk.common.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility methods for managing font files
 */
public abstract class FontFileUtils {

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close. May be {@code null}.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Maps the specified raw resource into memory by copying it to a temporary file.
     *
     * @param context           A context used to create the temporary file.
     * @param res               The resources in which to resolve resource IDs.
     * @param id                The resource ID of the resource to map into memory.
     *
     * @return A buffer holding the contents of the resource or {@code null} if the resource
     * could not be mapped.
     */
    public static ByteBuffer mapRawResource(Context context, Resources res, int id) {
        // The temporary file is deleted on every path, including after a successful map. The
        // buffer is already mapped by then.
        File tempFile = createTempFile(context);
        if (tempFile == null) return null;
        try {
            if (!copyRawResource(tempFile, res, id)) return null;
            return mapFile(tempFile);
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Copies the specified raw resource to the specified file.
     *
     * @param file              The file to which to save the resource contents.
     * @param res               The resources from which to access the resource contents
     *                          using the specified id.
     * @param id                The resource ID of the resource to read.
     *
     * @return Whether the copy completed successfully.
     */
    public static boolean copyRawResource(File file, Resources res, int id) {
        // Starts as null so the finally block can still run closeQuietly if openRawResource
        // throws.
        InputStream in = null;
        try {
            in = res.openRawResource(id);
            return copyStream(file, in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies the specified stream to the specified file.
     *
     * @param file              The file to which to save the stream contents.
     * @param in                The stream from which to read data.
     *
     * @return Whether the copy completed successfully.
     */
    public static boolean copyStream(File file, InputStream in) {
        // Disk writes are allowed on this thread only for the copy. The previous policy is
        // restored in finally whatever the outcome.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            // Append is false, so any existing content is truncated.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // True only after end of stream is reached. A read or write error logs, returns false
            // and may leave a partial file.
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: "
                    + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Creates and returns a temporary file given a filesystem cache directory.
     * It is the caller's responsibility to delete the temporary file.
     */
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;
        // Names include process and thread id so that callers in different processes or threads
        // pick different names, e.g. ".font1234-5678-0". Suffixes 0 to 99 are tried; null means
        // none could be created.
        String prefix = ".font" + android.os.Process.myPid()
                + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) return file;
            } catch (IOException ignore) {}
        }
        return null;
    }

    /**
     * Returns null on any I/O failure. The returned mapping stays usable after the stream and
     * channel close.
     */
    private static ByteBuffer mapFile(File tempFile) {
        try (FileInputStream inputStream = new FileInputStream(tempFile)) {
            FileChannel channel = inputStream.getChannel();
            long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Maps the specified {@link Uri} to memory.
     *
     * @param context           A context for accessing the content resolver.
     * @param signal            A {@link android.os.CancellationSignal} used to abort an
     *                          outstanding asynchronous request or {@code null} if not needed.
     *
     * @return A buffer holding the contents of the resource or {@code null} if the resource
     * could not be mapped.
     */
    public static ByteBuffer mapUri(Context context,
            CancellationSignal signal, Uri uri) {
        // Returns null when the resolver gives no descriptor or on any IOException. The descriptor
        // and stream are both closed before returning.
        try {
            ContentResolver resolver = context.getContentResolver();
            try (ParcelFileDescriptor descriptor =
                         resolver.openFileDescriptor(uri, "r", signal)) {
                if (descriptor == null) {
                    return null;
                }
                try (FileInputStream inputStream =
                             new FileInputStream(descriptor.getFileDescriptor())) {
                    FileChannel channel = inputStream.getChannel();
                    long size = channel.size();
                    return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Maps in memory the fonts of the given array whose result code is 0.
     *
     * @param context A {@link Context}.
     * @param fonts   the fonts to map.
     *
     * @return a mapping of each given {@link Uri} to a {@link ByteBuffer}.
     */
    public static Map<Uri, ByteBuffer> fetchFontBuffers(Context context,
            FontRequestHelper.FontEntry[] fonts, CancellationSignal signal) {
        // Entries whose result code is non-zero are skipped. Each Uri is mapped once, so a repeated Uri
        // keeps its first buffer. A null result from mapUri is still stored, and containsKey then
        // stops a retry of that Uri.
        Map<Uri, ByteBuffer> fontBuffers = new HashMap<>();
        for (FontRequestHelper.FontEntry font : fonts) {
            if (font.getResultCode() != 0) continue;
            Uri uri = font.getUri();
            if (!fontBuffers.containsKey(uri)) {
                fontBuffers.put(uri, FontFileUtils.mapUri(context, signal, uri));
            }
        }
        // Callers get a read-only view.
        return Collections.unmodifiableMap(fontBuffers);
    }
}
