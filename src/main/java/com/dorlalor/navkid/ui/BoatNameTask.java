/*
 * Asks for a boat name with an empty starting text, and BoatNameHandler takes the entry and
 * reaches outer and next through this task.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TaskHost;

class BoatNameTask extends TaskHost {

    final ApplicationActivity outer;
    final TaskHost next;

    BoatNameTask(ApplicationActivity activity, TaskHost followUp) { outer = activity; next = followUp; }

    @Override
    public void run() {
        outer.showParsedTextInput(outer.localize(Localizer.Key.BOAT_NAME), "", new BoatNameHandler(this));
    }

}
