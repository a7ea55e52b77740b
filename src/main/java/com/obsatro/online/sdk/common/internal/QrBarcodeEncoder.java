package com.obsatro.online.sdk.common.internal;

import android.graphics.Typeface;

import java.io.File;

/**
 * PNG canvases for barcode images such as QR codes. They need no app fonts, so the platform's
 * default typefaces serve for any text.
 */
public class QrBarcodeEncoder extends TileFactory {

    @Override
    public AbstractLabelRenderer create(int width, int height, Resolution resolution) {
        return new PngImage(width, height, Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
    }

    @Override
    public FileKey createFromFile(File file) {
        return PngImage.loadImage(file);
    }

    @Override
    public String getName() {
        return "png";
    }
}
