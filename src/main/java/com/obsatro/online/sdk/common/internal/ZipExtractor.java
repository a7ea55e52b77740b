/*
 * Extracts every entry of a zip file into an output folder, creating folders as needed, and
 * reports success as a boolean instead of throwing. Each entry's path is resolved canonically and
 * rejected if it falls outside the output folder, which stops the whole extraction. Any exception
 * is logged and turns into false, and files already written stay on disk.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility to extract a zip file.
 */
public abstract class ZipExtractor {

    /**
     * Method for unzip zip file.
     *
     * @param zipFilePath file to unzip
     * @param outPath     path to output
     * @return true if it works, false if not
     */
    public static boolean unzip(String zipFilePath, String outPath) {
        Log2.debugDump("unzipping " + zipFilePath + " to folder " + outPath);
        ZipInputStream zipIn = null;

        byte[] buffer;
        try {
            FileUtils.ensureDirectory(outPath);
            // The canonical form resolves . and .. and symbolic links, so the containment check
            // below compares real paths.
            String canonicalBase = new File(outPath).getCanonicalPath();
            // The trailing separator keeps a sibling folder such as /out2 from passing a prefix
            // check against /out.
            String basePrefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;
            zipIn = new ZipInputStream(new FileInputStream(new File(zipFilePath)));
            ZipEntry ze = zipIn.getNextEntry();
            // A single 1 KB buffer is reused for every entry.
            buffer = new byte[1024];
            while(ze != null) {
                String fileName = ze.getName();
                // The entry name comes from the archive, which is why the resolved path is checked
                // next.
                String filePath = StringUtils.joinPath(outPath, fileName);
                File newFile = new File(filePath);
                String canonicalPath = newFile.getCanonicalPath();
                // An entry name such as ../x resolves outside the base and throws, and the catch
                // turns that into false.
                if (!canonicalPath.equals(canonicalBase) && !canonicalPath.startsWith(basePrefix)) {
                    throw new IOException("zip entry is outside of the target folder: " + fileName);
                }
                if (!ze.isDirectory()) {
                    // Parent folders are created because a file entry can come before its
                    // directory entry, or without one.
                    FileUtils.ensureDirectory(newFile.getParent());
                    FileOutputStream fos = new FileOutputStream(newFile);
                    int len;
                    // Reads the current entry until read stops returning data; it returns -1 at
                    // the end of an entry.
                    while ((len = zipIn.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                } else {
                    FileUtils.ensureDirectory(newFile.getAbsolutePath());
                }
                ze = zipIn.getNextEntry();
            }
            // An archive with no entries also returns true.
            return true;
        } catch (Exception e) {
            Log2.error("" + zipFilePath + "" + outPath + ": " + e);
            return false;
        } finally {
            try {
                if (zipIn != null) {
                    // closeEntry runs before close; an exception from either is logged and does
                    // not change the return value.
                    zipIn.closeEntry();
                    zipIn.close();
                }
            } catch (Exception e) {
                Log2.error("cannot close zip: " + e);
            }
        }
    }
}
