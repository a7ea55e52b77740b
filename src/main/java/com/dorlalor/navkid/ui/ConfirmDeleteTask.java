package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.w4;

/**
 * Asks whether to delete item. On yes, DeleteConfirmHandler removes by the index fixed here, so
 * that index must still address item then.
 */
class ConfirmDeleteTask extends w4 {

    final ApplicationActivity outer;
    final ActionItem item;
    final Bt list;
    final int index;
    final int newIcon;
    final w4 next;

    ConfirmDeleteTask(ApplicationActivity activity, ActionItem actionItem, Bt items, int position, int icon, w4 followUp) {
        outer = activity; item = actionItem; list = items; index = position; newIcon = icon; next = followUp;
    }

    @Override
    public void run() {
        outer.showYesNoWithIcon(outer.localize(Hv.a.DELETE) + " " + item.title + "?", new DeleteConfirmHandler(this), item.iconRes);
    }

}
