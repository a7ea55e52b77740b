/*
 * Wraps one menu action (title, icon resource or bitmap, callback) that a MenuItem2 registers
 * through attach, and turns it back into a MenuItem2 for display. toItem and toItemWithSubtitle
 * build an enabled MenuItem2, and run executes the callback with errors logged.
 */
package com.dorlalor.navkid.ui;

import android.graphics.Bitmap;

import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.TaskHost;

public class ActionItem {

    public final int itemId;
    public final int iconRes;
    public final String title;
    private final Bitmap bitmap;
    private final TaskHost callback;

    /**
     * itemId is stored but not compared in equals or used in hashCode.
     */
    protected ActionItem(int menuId, String name, int iconRes, Bitmap icon, TaskHost callback) {
        this.itemId = menuId;
        this.title = name;
        this.iconRes = iconRes;
        this.bitmap = icon;
        this.callback = callback;
    }


    public MenuItem2 toItem() {
        return toItemWithSubtitle("");
    }

    /**
     * The subtitle goes on a second line only when it is non-empty, so toItem's "" leaves a
     * one-line title. A bitmap wins over iconRes, and the built item is always enabled.
     */
    public MenuItem2 toItemWithSubtitle(String s) {
        String name = this.title;
        if (s != null && !s.isEmpty()) {
            name +="\n"+ s;
        }

        if(bitmap == null){
            return new MenuItem2(name, iconRes, true, callback);
        }else {
            return new MenuItem2(name, bitmap, true, callback);
        }

    }

    /**
     * Any exception from the callback is logged with the title and swallowed, so a failing action
     * never reaches the caller.
     */
    public void run() {

        try {
            callback.run();
        } catch (Exception ex) {
            Log2.exception("error on executing " + title, ex);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ActionItem))
            return false;

        ActionItem to = ((ActionItem) obj);
        if (!this.title.equals((to.title))) {
            return false;
        }
        if (this.iconRes != to.iconRes) {
            return false;
        }

        if (callback == null) {
            if (to.callback != null)
                return false;
        } else if (!callback.equals(to.callback))
            return false;
        if (this.bitmap != null ) {
            if (to.bitmap == null || !this.bitmap.equals(to.bitmap))
                return false;
        } else if (to.bitmap != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = this.iconRes;
        result += 31 * this.title.hashCode();
        // An absent bitmap contributes the fixed 1023 so that null fields still hash
        // deterministically.
        result += 31 * 31 * (this.bitmap == null ? 1023 : this.bitmap.hashCode());
        result += 31 * 31 * 31 * (callback == null ? 0 : callback.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return iconRes + "-" + title;
    }


}
