// Stand-in for the Mapbox Maps SDK's annotations.IconFactory, under its plain name; the same object as annotations.d.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;

public class IconFactory extends d {
    private IconFactory(Context context) {
        super(context);
    }

    public static IconFactory getInstance(Context context) {
        return new IconFactory(context.getApplicationContext());
    }
}
