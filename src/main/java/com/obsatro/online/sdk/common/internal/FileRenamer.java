package com.obsatro.online.sdk.common.internal;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Puts a downloaded file under its final name. HttpHelper uses it for responses that came with
 * Content-Encoding gzip: the bytes on disk are still compressed, so they are unpacked on the way,
 * the way HttpHelper unpacks such a response held in memory.
 */
public final class FileRenamer {

    private FileRenamer() {
    }

    /**
     * Unpacks the gzip file from into the file to and deletes from. On failure neither a partial
     * target nor the source is left behind.
     *
     * @return whether the target was written
     */
    public static boolean renameFile(String from, String to) {
        FileUtils.deleteFile(to);
        try (InputStream in = new GZIPInputStream(new FileInputStream(from));
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[32768];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            Log2.exception("cannot unpack " + from + " to " + to, e);
            FileUtils.deleteFile(to);
            FileUtils.deleteFile(from);
            return false;
        }
        FileUtils.deleteFile(from);
        return true;
    }
}
