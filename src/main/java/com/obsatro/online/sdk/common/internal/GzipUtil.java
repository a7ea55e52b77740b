/*
 * Compresses and decompresses byte arrays, or parts of them, with the java.util.zip GZIP streams.
 * The whole-array methods pass offset 0 and the full length to the range methods, and gzipRange
 * calls gzipWithPadding with no padding. Failures are handled differently per direction:
 * decompression logs the error and returns an empty array, while compression logs the error and
 * throws IllegalArgumentException.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtil {

    public static byte[] gunzip(byte[] input) {
        return gunzipRange(input, 0, input.length);
    }

    public static byte[] gunzipRange(byte[] input, int offset, int length) {
        try (GZIPInputStream gin = new GZIPInputStream(new ByteArrayInputStream(input, offset, length))) {
            ByteAccumulator acc = new ByteAccumulator();
            // Reads in 32 KiB chunks into the accumulator until read returns -1.
            byte[] buf = new byte[32768];
            int count;
            while ((count = gin.read(buf, 0, buf.length)) != -1) {
                acc.write(buf, 0, count);
            }
            return acc.toByteArray();
        } catch (Exception e) {
            Log2.error("IO error while unzipping: " + e.getMessage());
            // Corrupt input and an empty payload both give a zero-length array here.
            return new byte[0];
        }
    }

    public static byte[] gzip(byte[] data) {
        return gzipRange(data, 0, data.length);
    }

    public static byte[] gzipRange(byte[] data, int offset, int length) {
        return gzipWithPadding(data, offset, length, 0);
    }

    /**
     * Compresses the given range, preceded in the result by {@code padding} zero bytes.
     */
    public static byte[] gzipWithPadding(byte[] data, int offset, int length, int padding) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Padding bytes come before the gzip header, so the output can only be decompressed by
            // skipping them, e.g. gunzipRange(out, padding, out.length - padding).
            if (padding > 0) {
                bos.write(new byte[padding]);
            }
            GZIPOutputStream zos = new GZIPOutputStream(bos);
            zos.write(data, offset, length);
            // Closing writes the gzip trailer into bos, so this must run before toByteArray.
            zos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Log2.exception("IO error while zipping: ", e);
            throw new IllegalArgumentException("cannot zip: " + e.getMessage());
        }
    }

}
