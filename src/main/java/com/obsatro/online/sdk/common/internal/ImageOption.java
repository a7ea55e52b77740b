/*
 * Holds a titled menu option whose icon comes from a drawable resource id or a Bitmap, plus an
 * ordered list of MenuItem2 children and a one-way dismissed flag. addChild stores a child and
 * then calls its attach with this option, linking it back. A node with no children counts as a
 * leaf.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dorlalor.navkid.R;
import com.dorlalor.navkid.ui.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class ImageOption {
    private final List children = new ArrayList();
    private final Bitmap iconBitmap;
    private final int iconRes;
    private final int type;
    public final String title;
    private boolean dismissed = false;

    /**
     * Both public constructors pass 0 for type, and each passes the icon source it does not use as
     * 0 or null. The title is stored with its first letter capitalized by StringUtils.
     */
    private ImageOption(String title, int type2, int iconRes2, Bitmap iconBitmap2) {
        this.title = StringUtils.capitalizeFirst(title);
        this.type = type2;
        this.iconRes = iconRes2;
        this.iconBitmap = iconBitmap2;
    }

    public ImageOption(String title, int iconRes2) {
        this(title, 0, iconRes2, null);
    }

    public ImageOption(String title, Bitmap iconBitmap2) {
        this(title, 0, 0, iconBitmap2);
    }

    public String getTitle(Context context) {
        return this.title;
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    public boolean isDismissed() {
        return this.dismissed;
    }

    public boolean hasCustomIcon() {
        return this.iconRes != R.mipmap.finger;
    }

    public List getChildren() {
        return this.children;
    }

    public void addChild(MenuItem2 child) {
        this.children.add(child);
        child.attach(this);
    }

    public MenuItem2 getChild(int index) {
        return (MenuItem2) this.children.get(index);
    }

    public void dismiss() {
        this.dismissed = true;
    }

    public int getChildCount() {
        return this.children.size();
    }

    /**
     * A nonzero resource id takes priority over the Bitmap; when neither is set, the result is
     * null.
     */
    public Drawable getIcon(Context context) {
        int i = this.iconRes;
        if (i != 0) {
            return context.getResources().getDrawable(i);
        }
        Bitmap bitmap = this.iconBitmap;
        if (bitmap != null) {
            return BitmapDrawables.toDrawable(context, bitmap);
        }
        return null;
    }
}
