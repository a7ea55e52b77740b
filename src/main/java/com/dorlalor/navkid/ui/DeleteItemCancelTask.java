package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.w4;

class DeleteItemCancelTask extends w4 {

        final ConfirmDeleteItemTask outerTask;

        DeleteItemCancelTask(ConfirmDeleteItemTask task) {
            outerTask = task;
        }

        @Override
        public void run() {
            // Cancelling changes nothing; it only continues the chain unless keepOpen is set.
            if (!outerTask.keepOpen) {
                w4.a(outerTask.next);
            }
        }

    }
