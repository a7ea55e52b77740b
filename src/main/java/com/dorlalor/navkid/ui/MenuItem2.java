/*
 * Describes one menu entry: its title, an icon given as a resource id or a bitmap, a tint, an
 * enabled flag and a callback. Every public constructor funnels into one private constructor,
 * which trims and capitalizes the title and resolves the tint against the enabled flag. copy,
 * asLabel and withCallback derive new entries rather than changing this one. attach sets the
 * category, the only non-final field, and registers visible entries as ActionItems with the
 * current DialogActivity's controller.
 */
package com.dorlalor.navkid.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.BitmapDrawables;
import com.obsatro.online.sdk.common.internal.ObjectSerializer;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;

public class MenuItem2 extends ObjectSerializer {

    private  final int iconRes;
    private  final Bitmap bitmap;
    private  final TaskHost callback;
    public final String title;
    public final int menuId;
    public final boolean enabled;
    public final int tint;


    /**
     * Set only by attach and read by isVisibleItem and getGroupPrefix; derived copies do not carry
     * it over.
     */
    private ImageOption category;

    /**
     * Overloads default to itemId 0, tint -1, enabled true and no bitmap unless the parameters say
     * otherwise.
     */
    public MenuItem2(String title, int iconRes, TaskHost c) {
        this(0, title, null, iconRes, -1, true, c);
    }

    public MenuItem2(String title, int iconRes) {
        this(0, title, null, iconRes, -1, true, null);
    }

    public MenuItem2(String title, Bitmap bitmap,  boolean enabled, TaskHost c) {
        this(title, bitmap, -1, enabled, c);
    }


    /**
     * Bitmap constructors pass iconRes 0, so getIcon falls through to the bitmap.
     */
    public MenuItem2(String title, Bitmap icon, int tint, boolean enabled, TaskHost c) {
        this(0, title, icon,0, tint, enabled, c);
    }



    public MenuItem2(String title, int iconRes, int tint, TaskHost c) {
        this(0, title, null, iconRes, tint, true, c);
    }


    public MenuItem2(int itemId, String title, int iconRes, boolean enabled, TaskHost c) {
        this(itemId, title, null, iconRes, -1, enabled, c);
    }

    public MenuItem2(String title, int iconRes, int tint, boolean enabled, TaskHost c) {
        this(0, title, null, iconRes, tint, enabled, c);
    }

    public MenuItem2(String title, int iconRes, boolean enabled, TaskHost c) {
        this(0, title, null, iconRes, -1, enabled, c);
    }


    public MenuItem2(String title, int iconRes, boolean enabled) {
        this(0, title, null, iconRes, -1, enabled, null);
    }

    /**
     * title must not be null because trim is called on it. enabled is assigned before tint because
     * resolveColor reads it.
     */
    private MenuItem2(int itemId, String title, Bitmap icon, int iconRes, int tint, boolean enabled, TaskHost c) {
        this.menuId = itemId;
        this.title = StringUtils.capitalizeFirst(title.trim());
        this.iconRes = iconRes;
        this.bitmap = icon;
        this.callback = c;
        this.enabled = enabled;
        this.tint = resolveColor(tint);
    }

    /**
     * Visible only when there is no category or hasCustomIcon() is true, the icon is not R.mipmap.finger, and
     * the title has at least 4 characters.
     */
    private boolean isVisibleItem() {

        if (category!=null && !category.hasCustomIcon()) {
            return false;
        }

        return !(iconRes == R.mipmap.finger) && this.title.length() >= 4;
    }

    /**
     * A disabled item gets the fixed colour value whatever tint was passed, so the given tint only
     * survives on enabled items.
     */
    private int resolveColor(int tint) {
        if (!this.enabled) {
            return -3092272;
        }
        return tint;
    }

    /**
     * Equality compares only the title, as hashCode does, so items with the same title are
     * equal whatever their icon or callback.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof MenuItem2))
            return false;

        return this.title.equals(((MenuItem2) obj).title);
    }


    @Override
    public int hashCode() {
        int result = 0;
        result += this.title.hashCode();
        return result;
    }


    /**
     * The copy is always disabled, so resolveColor replaces its tint with the fixed disabled
     * value.
     */
    public MenuItem2 copy() {
        return new MenuItem2(this.menuId, this.title, this.bitmap, this.iconRes, this.tint, false, this.callback);
    }

    /**
     * The entry as a line of text in the menu: disabled, so it takes no tap, and without a
     * callback.
     */
    public MenuItem2 asLabel() {
        return new MenuItem2(this.menuId, this.title, this.bitmap, this.iconRes, this.tint, false, null);
    }

    /**
     * A non-zero iconRes takes precedence over the bitmap, and null is returned when neither is
     * set.
     */
    public Drawable getIcon(DialogActivity a) {
        if (this.iconRes != 0) {
            return a.getIcon(this.iconRes);
        }else if(this.bitmap!=null){
            return BitmapDrawables.toDrawable(a,this.bitmap);
        }
        return null;
    }



    /**
     * Returns "" without a category, otherwise the category title and a dot, used to qualify error
     * logs.
     */
    public String getGroupPrefix (){
        return category ==null?"": category.title+".";
    }

    /**
     * Returns true whenever a callback exists, even if it threw; the exception is only logged with
     * the group prefix.
     */
    public boolean invokeCallback() {
        if (this.callback != null) {
            try {
                this.callback.run();
            } catch (Exception e) {
                Log2.exception("Menu item callback error on " + getGroupPrefix() + title, e);
            }
            return true;
        }

        return false;
    }

    /**
     * Keeps the title, icon and enabled flag, but the chosen constructors reset itemId to 0 and
     * tint to -1, and the category is not copied.
     */
    public MenuItem2 withCallback(TaskHost c) {
        if(this.bitmap==null){
            return new MenuItem2(this.title,this.iconRes, this.enabled, c);
        }else {
            return new MenuItem2(this.title, this.bitmap, this.enabled, c);
        }
    }

    /**
     * The category is stored first, because isVisibleItem reads it. Visible items register an
     * ActionItem named "category.title/" plus the result of StringUtils.substringBefore on the title.
     */
    public void attach(ImageOption category) {

        this.category = category;
        if (this.isVisibleItem()) {
            String cat = category!=null?category.title+"/":"";
            // Only the first line of a multi-line title, such as one built by toItemWithSubtitle,
            // goes into the registered name.
            String name = StringUtils.substringBefore(this.title, "\n");
            DialogActivity.getInstance().controller.select(new ActionItem(this.menuId, cat + name, iconRes,bitmap, callback));
        }
    }

    @Override
    public String toString() {
        return title;
    }
}
