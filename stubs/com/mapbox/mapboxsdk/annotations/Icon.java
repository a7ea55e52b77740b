// Stand-in for the Mapbox Maps SDK's annotations.Icon, under its plain name; the same object as annotations.c.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon extends c {
    Icon(Bitmap bitmap) {
        super(bitmap);
    }
}
