/*
 * Builds PNG tiles that share one pair of typefaces. The regular and bold fonts are loaded from
 * the assets once, in the constructor, and every PngImage that create returns draws with them.
 * createFromFile hands loading to PngImage.loadImage, and getName reports "png".
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;

public class PngImageFactory extends TileFactory {
    private final Typeface regularTypeface;
    private final Typeface boldTypeface;

    public PngImageFactory(AssetManager assetManager) {
        this.regularTypeface = Typeface.createFromAsset(assetManager, "fonts/verdanaregular.ttf");
        this.boldTypeface = Typeface.createFromAsset(assetManager, "fonts/verdanabold.ttf");
    }

    @Override
    public FileKey createFromFile(File file) {
        return PngImage.loadImage(file);
    }

    @Override
    public AbstractLabelRenderer create(int w, int h, Resolution r) {
        return new PngImage(w, h, this.regularTypeface, this.boldTypeface);
    }

    @Override
    public String getName() {
        return "png";
    }
}
