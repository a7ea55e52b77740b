package com.obsatro.online.sdk.common.internal;

import android.widget.ListView;

/**
 * A popup that shows its entries in a list.
 */
public interface ShowablePopup {
    boolean isShowing();

    void dismiss();

    ListView getListView();
}
