/*
 * Prompts for a new favourite name, prefilled with its current getName4() value. RenameHandler
 * applies a non-null entry, redraws the markers, and then runs next unless keepOpen is set.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.TaskHost;

class RenameTask extends TaskHost {

    final ApplicationActivity outer;
    final Favourite favourite;
    final boolean keepOpen;
    final TaskHost next;

    RenameTask(ApplicationActivity activity, Favourite item, boolean stayOpen, TaskHost followUp) {
        outer = activity;
        favourite = item;
        keepOpen = stayOpen;
        next = followUp;
    }

    @Override
    public void run() {
        outer.showParsedTextInput(outer.localize(Localizer.Key.NAME), favourite.getName4(), new RenameHandler(this));
    }

}
