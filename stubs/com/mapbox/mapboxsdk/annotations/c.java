// Stand-in for the Mapbox Maps SDK's Icon (obfuscated name annotations.c): the bitmap a marker is drawn with.
// The factories make every icon an Icon, so one object serves both names.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class c {
    private final Bitmap bitmap;

    c(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
