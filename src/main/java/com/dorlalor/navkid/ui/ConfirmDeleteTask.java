/*
 * Asks yes or no before removing the entry at index from list, titled with DELETE plus item.title
 * and showing item.iconRes. DeleteConfirmHandler reads list, index, newIcon and next back from
 * this task.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TaskHost;

class ConfirmDeleteTask extends TaskHost {

    final ApplicationActivity outer;
    final ActionItem item;
    final BaseList list;
    final int index;
    /**
     * Set on the activity only after a confirmed removal, and it is separate from the icon shown
     * in the prompt.
     */
    final int newIcon;
    final TaskHost next;

    ConfirmDeleteTask(ApplicationActivity activity, ActionItem actionItem, BaseList items, int position, int icon, TaskHost followUp) {
        outer = activity; item = actionItem; list = items; index = position; newIcon = icon; next = followUp;
    }

    @Override
    public void run() {
        outer.showYesNoWithIcon(outer.localize(Localizer.Key.DELETE) + " " + item.title + "?", new DeleteConfirmHandler(this), item.iconRes);
    }

}
