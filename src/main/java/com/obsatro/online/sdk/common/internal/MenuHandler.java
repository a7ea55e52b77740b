/*
 * Callbacks through which an object builds, prepares, handles selections from and tears down an
 * options menu.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuHandler {

    void createOptionsMenu(Menu menu, MenuInflater inflater);

    void prepareOptionsMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem item);

    void destroyOptionsMenu(Menu menu);
}
