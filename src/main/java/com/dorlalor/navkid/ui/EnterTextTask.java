package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.w4;

/**
 * Opens an empty text prompt; the entered text and callback go on to EnteredTextHandler.
 */
class EnterTextTask extends w4 {

    final ApplicationActivity outer;
    final w4 callback;

    EnterTextTask(ApplicationActivity activity, w4 next) { outer = activity; callback = next; }

    @Override
    public void run() {
        outer.showTextInput(outer.localize(Hv.a.ENTER_RECEIVED_TEXT), "", new EnteredTextHandler(this));
    }

}
