package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.w4;

class SaveBoatCompletion extends w4 {

        final SaveBoatTask outerTask;

        SaveBoatCompletion(SaveBoatTask task) {
            outerTask = task;
        }

        @Override
        public void run() {
            // onSaved is optional and receives boat before next continues.
            if (outerTask.onSaved != null) outerTask.onSaved.c(outerTask.boat);
            w4.a(outerTask.next);
        }

    }
