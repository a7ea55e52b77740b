/*
 * Writes a share link as a 250-pixel PNG QR code, reads the file back and decodes it with ZXing,
 * to check that the text comes back unchanged. A text too long for any QR code makes writeQrCode
 * return false. Native graphics mode lets Robolectric decode the real PNG pixels.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The QR code of a share link, written as the share screens write it (PngImageFactory, 250 pixels).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeWriterTest {
    private final QrCodeWriter writer = new QrCodeWriter(new PngImageFactory(RuntimeEnvironment.getApplication().getAssets()));
    /**
     * Both tests write to this same file under the app's files directory.
     */
    private final String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "generated/share.png").getPath();

    @Test
    public void aShareLinkDecodesBackToTheSameText() throws Exception {
        // The dash and the accented letter check that characters outside ASCII are encoded and
        // decoded intact.
        String link = "navkid://share/fav/52.0008,4.9795;Passantenhaven Lindewijk – Zoë";

        assertTrue(writer.writeQrCode(link, path, 250));

        byte[] png = Files.readAllBytes(Paths.get(path));
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // HybridBinarizer turns the brightness values into black and white before QRCodeReader
        // decodes them.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void aTextTooLongForAQrCodeIsRefused() {
        // 21 characters plus 300 repeats of 15 make 4521 characters, more than the largest QR code
        // holds, so the write is refused.
        assertFalse(writer.writeQrCode("navkid://share/route/" + "52.0000,4.9800;".repeat(300), path, 250));
    }
}
