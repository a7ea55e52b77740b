// Stand-in for the Mapbox Maps SDK's IconFactory (obfuscated name annotations.d): d(context) gets a factory,
// b(bitmap) and c(resource id) make icons, also under their plain names fromBitmap and fromResource. d(context) hands
// out an IconFactory, so one object serves both names.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class d {
    private final Context context;

    d(Context context) {
        this.context = context;
    }

    public static d d(Context context) {
        return IconFactory.getInstance(context);
    }

    public c b(Bitmap bitmap) {
        return new Icon(bitmap);
    }

    public Icon fromResource(int resourceId) {
        return (Icon) c(resourceId);
    }

    public Icon fromBitmap(Bitmap bitmap) {
        return (Icon) b(bitmap);
    }

    /** Bitmap drawables give their bitmap; other drawables are drawn at their own size. */
    public c c(int resourceId) {
        Drawable drawable = context.getDrawable(resourceId);
        if (drawable instanceof BitmapDrawable) {
            return b(((BitmapDrawable) drawable).getBitmap());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return b(bitmap);
    }
}
