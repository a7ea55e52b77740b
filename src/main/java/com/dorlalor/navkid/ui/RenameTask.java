package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.w4;

class RenameTask extends w4 {

    final ApplicationActivity outer;
    final fa favourite;
    /**
     * When keepOpen is true, RenameHandler never runs next, so the chain stops after the rename
     * prompt.
     */
    final boolean keepOpen;
    final w4 next;

    RenameTask(ApplicationActivity activity, fa item, boolean stayOpen, w4 followUp) {
        outer = activity;
        favourite = item;
        keepOpen = stayOpen;
        next = followUp;
    }

    @Override
    public void run() {
        outer.showParsedTextInput(outer.localize(Hv.a.NAME), favourite.q0(), new RenameHandler(this));
    }

}
