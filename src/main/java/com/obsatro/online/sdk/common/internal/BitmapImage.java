package com.obsatro.online.sdk.common.internal;

import android.graphics.Bitmap;

import java.io.File;

/**
 * An Android bitmap for PngImage, loaded from a file or decoded from bytes. Index is the width and
 * level the height, as for ImageResource.
 */
public class BitmapImage extends FileKey {
    public final Bitmap bitmap;

    public BitmapImage(File file, Bitmap bitmap) {
        super(file, FileKey.getPathStem(file));
        this.bitmap = bitmap;
    }

    /**
     * A bitmap without a file, such as one decoded from downloaded bytes.
     */
    public BitmapImage(Bitmap bitmap) {
        super(new File("noname.png"), "png");
        this.bitmap = bitmap;
    }

    @Override
    public int getIndex() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getLevel() {
        return this.bitmap.getHeight();
    }
}
