package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.w4;

class ConfirmDeleteItemTask extends w4 {

    final ApplicationActivity outer;
    final fa favourite;
    final boolean keepOpen;
    final w4 next;

    ConfirmDeleteItemTask(ApplicationActivity activity, fa item, boolean stayOpen, w4 followUp) {
        outer = activity;
        favourite = item;
        keepOpen = stayOpen;
        next = followUp;
    }

    @Override
    public void run() {
        // Yes goes to DeleteItemConfirmHandler and no to DeleteItemCancelTask; both check keepOpen
        // before running next.
        outer.showYesNo(outer.localize(Hv.a.DELETE) + " " + favourite.q0() + "?", new DeleteItemConfirmHandler(this),  new DeleteItemCancelTask(this), R.mipmap.clear);
    }

}
