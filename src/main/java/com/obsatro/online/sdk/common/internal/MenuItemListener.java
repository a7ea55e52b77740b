/*
 * Callback pair for a menu item being selected or highlighted, each receiving the menu and the
 * item.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.MenuItem;

public interface MenuItemListener {
    void onItemSelected(androidx.appcompat.view.menu.d menu, MenuItem menuItem);

    void onItemHighlighted(androidx.appcompat.view.menu.d menu, MenuItem menuItem);
}
