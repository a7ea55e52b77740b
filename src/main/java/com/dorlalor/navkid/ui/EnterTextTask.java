/*
 * Prompts for received text with an empty starting value, and EnteredTextHandler passes this
 * task's callback into the itinerary lookup.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TaskHost;

class EnterTextTask extends TaskHost {

    final ApplicationActivity outer;
    final TaskHost callback;

    EnterTextTask(ApplicationActivity activity, TaskHost next) { outer = activity; callback = next; }

    @Override
    public void run() {
        outer.showTextInput(outer.localize(Localizer.Key.ENTER_RECEIVED_TEXT), "", new EnteredTextHandler(this));
    }

}
