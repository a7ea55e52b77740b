package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;

/**
 * Bitmap helpers for markers and menu icons: turning a bitmap into a drawable, and keeping a set
 * of rotated copies of an icon as PNG files, one per angle step, named prefix/name_angle.png.
 */
public final class BitmapDrawables {
    private BitmapDrawables() {
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The bitmap of a drawable or mipmap resource, e.g. a marker icon; null when it cannot be
     * decoded.
     */
    public static Bitmap decodeResource(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * The file of the icon turned by angle degrees, e.g. ("/icons", "chevron", 8) gives
     * "/icons/chevron_8.png".
     */
    public static String iconPath(String prefix, String name, int angle) {
        return StringUtils.joinPath(prefix, name + "_" + angle + ".png");
    }

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        if (!FileUtils.fileExists(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the icon turned clockwise about its centre by every multiple of stepDegrees below
     * 360, each as iconPath(prefix, name, angle). The copies are square, with the side of the
     * icon's diagonal, so no corner is cut off. A null icon writes nothing.
     */
    public static void saveIcons(Bitmap icon, String prefix, String name, int stepDegrees) {
        if (icon == null) {
            return;
        }
        int side = (int) Math.ceil(Math.hypot(icon.getWidth(), icon.getHeight()));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int angle = 0; angle < 360; angle += stepDegrees) {
            Bitmap rotated = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rotated);
            Matrix matrix = new Matrix();
            matrix.postTranslate((side - icon.getWidth()) / 2f, (side - icon.getHeight()) / 2f);
            matrix.postRotate(angle, side / 2f, side / 2f);
            canvas.drawBitmap(icon, matrix, paint);
            String path = iconPath(prefix, name, angle);
            FileUtils.prepareFile(path);
            try (FileOutputStream out = new FileOutputStream(path)) {
                rotated.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Log2.exception("cannot write icon " + path, e);
            }
            rotated.recycle();
        }
    }
}
