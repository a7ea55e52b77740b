/*
 * Asks yes or no before deleting a favourite, worded as DELETE plus the favourite's getName4() and
 * a question mark. A yes goes to DeleteItemConfirmHandler and a cancel goes to
 * DeleteItemCancelTask.
 */
package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.TaskHost;

class ConfirmDeleteItemTask extends TaskHost {

    final ApplicationActivity outer;
    final Favourite favourite;
    /**
     * When true, neither the confirm path nor the cancel path runs next.
     */
    final boolean keepOpen;
    final TaskHost next;

    ConfirmDeleteItemTask(ApplicationActivity activity, Favourite item, boolean stayOpen, TaskHost followUp) {
        outer = activity;
        favourite = item;
        keepOpen = stayOpen;
        next = followUp;
    }

    @Override
    public void run() {
        outer.showYesNo(outer.localize(Localizer.Key.DELETE) + " " + favourite.getName4() + "?", new DeleteItemConfirmHandler(this),  new DeleteItemCancelTask(this), R.mipmap.clear);
    }

}
