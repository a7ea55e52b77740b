/*
 * Copies a single asset from an AssetManager into a file of the same name inside a target folder,
 * streaming it in 64 KB chunks. copyAsset delegates to copyAssetWithProgress, which can report
 * percentage progress through an optional callback. The outcome is returned as a boolean, and
 * errors are logged instead of thrown.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AssetCopier {

    /**
     * Passes a null callback, so the reporter is never given a callback and its progress calls
     * have nothing registered.
     */
    public static boolean copyAsset(AssetManager assets, String targetFolder, String assetName) {
        return copyAssetWithProgress(assets, targetFolder, assetName, null);
    }

    public static boolean copyAssetWithProgress(AssetManager assets, String targetFolder, String assetName,
        Callback onProgress) {
        final BaseServer progressReporter = new DefaultProgressReporter();
        Log2.debugDump("copying " + assetName + " to " + targetFolder);
        final File target = new File(StringUtils.joinPath(targetFolder, assetName));
        OutputStream fos = null;
        InputStream is = null;
        boolean success = true;
        try {
            is = assets.open(assetName);
            fos = new FileOutputStream(target);
            // The reporter is created on every call, but it receives the callback only when one is
            // supplied.
            if (onProgress != null) {
                progressReporter.setCallback(onProgress);
            }

            // available() serves as the total size. For a 200 KB asset (204800 bytes), the first
            // 64 KB chunk reports 100*65536/204800 = 32.
            final long totalSize = is.available();
            long totalRead = 0;
            final byte[] buffer = new byte[64 * 1024];
            int r;
            while ((r = is.read(buffer)) != -1) {
                fos.write(buffer, 0, r);
                totalRead += r;
                // When available() gives 0, the division is skipped, so there are no intermediate
                // reports and only the final 100 is sent.
                if (totalSize > 0) {
                    progressReporter.reportProgress((int) ((100 * totalRead) / totalSize));
                }
            }
            // Sends a closing 100 even when integer rounding left the last in-loop report below
            // it.
            progressReporter.reportProgress(100);

        } catch (IOException e) {
            // Opening, creating, reading or writing can all end here. Any partly written target
            // file is left on disk.
            success = false;
            Log2.exception("error copying asset: ", e);
        } finally {
            // Close failures are only logged and do not turn a successful copy into false.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log2.exception("Failed to close file: " + assetName, e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log2.exception("Failed to close file: " + target, e);
                }
            }
        }
        return success;
    }

}
